package app.dropbox;

/** What Compose text input edits (SettingsHelper kind 27). */
public interface TextInputTarget {
}
