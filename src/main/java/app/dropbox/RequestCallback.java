package app.dropbox;

/** Told the outcome of an HTTP request (SettingsHelper kind 13). */
public interface RequestCallback {
}
