package app.dropbox;

/** A lock object (SettingsHelper's default kind synchronizes on it). */
public final class LockHolder {
    public final int kind;

    public LockHolder(int kind) {
        this.kind = kind;
    }
}
