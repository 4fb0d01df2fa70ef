package app.dropbox;

/** Stand-in for a Compose interaction that is cancelled (obfuscated name); counted down by {@link SwitchingCollector}. */
public class l13 implements hn1 {
}
