package app.dropbox;

/**
 * The remote app configuration, one shared instance (made under {@link #LOCK}). It would feed
 * {@link AppUpdate}; the app has no configuration source to fetch from here, so a refresh only
 * records that it was done and leaves the update and review switches off.
 */
public final class AppConfig {
    public static final Object LOCK = new Object();
    public static AppConfig instance;

    /** @param kind the configuration set; 0 is the app's own */
    public AppConfig(int kind) {
    }

    /**
     * Fetches the configuration. It never posts AppConfigEvent by itself when nothing changed,
     * since the main screen refreshes again on that event.
     */
    public void refresh() {
        SignatureHasher.getInstance().configUpdatedAt = System.currentTimeMillis();
        Logger.debug("AppConfig.refresh: no remote configuration source");
    }
}
