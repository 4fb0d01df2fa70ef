package app.dropbox;

/** Stands for the fingerprint manager below API 30 (SettingsHelper kinds 8 and 18). */
public final class FingerprintHolder {
}
