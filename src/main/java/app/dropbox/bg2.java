package app.dropbox;

/** Stand-in for Compose's mutable int state interface (obfuscated name) that {@link SwitchingCollector} kind 6 counts in. */
public interface bg2 {
}
