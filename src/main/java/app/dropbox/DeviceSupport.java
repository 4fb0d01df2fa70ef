package app.dropbox;

/** Whether per-pair custom sync options (network, Wi-Fi, battery, size limits) are offered: they come with the upgrade. */
public final class DeviceSupport {
    private DeviceSupport() { }

    /** True only with a confirmed upgrade purchase; the free version uses the default options. */
    public static boolean isSupported() {
        return AppFlags.isUpgraded();
    }
}
