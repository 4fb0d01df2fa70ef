package app.dropbox;

/** Stand-in for the Compose text-input handler (obfuscated name) that {@link SwitchingCollector} kind 1 receives. */
public class sd0 {
}
