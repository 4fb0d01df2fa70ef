package app.dropbox;

/** Stand-in for a Compose interaction that starts (obfuscated name); counted up by {@link SwitchingCollector}. */
public class e41 implements hn1 {
}
