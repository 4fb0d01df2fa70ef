package app.dropbox;

/**
 * The ultimate licence: granted by the separate licence key app, which answers through its
 * content provider (ProviderChecker). Without that app the licence is not active.
 */
public final class UltimateLicense {
    private UltimateLicense() {
    }

    /** True when the licence key app reports the ultimate licence. */
    public static boolean isActive() {
        return ProviderChecker.resolveProviderState() == 2;
    }
}
