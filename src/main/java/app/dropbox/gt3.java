package app.dropbox;

/** Stand-in for Compose's State (obfuscated name) holding the callback {@link SwitchingCollector} kind 7 calls. */
public interface gt3 {
    Object getValue();
}
