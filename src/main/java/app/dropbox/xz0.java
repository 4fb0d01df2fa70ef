package app.dropbox;

/** Stand-in for DataStore's "final" state (obfuscated name) that {@link SwitchingCollector} kind 2 checks for. */
public class xz0 {
}
