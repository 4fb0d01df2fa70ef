package app.dropbox;

/** Stand-in for Compose's Interaction (obfuscated name), the values {@link SwitchingCollector} kinds 5 and 6 sort. */
public interface hn1 {
}
