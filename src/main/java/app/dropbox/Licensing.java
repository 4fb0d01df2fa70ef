package app.dropbox;

/** The licence tier that unlocks team folders, shared drives and SharePoint sites in the folder chooser. */
public final class Licensing {
    private Licensing() { }

    /** True only with a confirmed upgrade purchase; the free version answers false. */
    public static boolean isPremium() {
        return AppFlags.isUpgraded();
    }
}
