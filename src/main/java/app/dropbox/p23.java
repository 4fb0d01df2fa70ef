package app.dropbox;

/** Stand-in for a flow collector type (obfuscated name) that {@link SwitchingCollector} kind 3 forwards to. */
public interface p23 {
}
