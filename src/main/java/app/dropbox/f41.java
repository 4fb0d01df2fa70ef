package app.dropbox;

/** Stand-in for a Compose interaction that ends (obfuscated name); counted down by {@link SwitchingCollector}. */
public class f41 implements hn1 {
}
