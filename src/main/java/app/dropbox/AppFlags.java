package app.dropbox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.app.SyncApp;
import com.cylenex.dropsync.R;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Facts about the installed app and the device (version, memory, installer, signature digest,
 * model), read once per process, and the licence state: the app is unpaid unless the billing
 * code has confirmed a purchase. Injected into screens as their "appInfo"/"systemInfo".
 */
public final class AppFlags {
    /** Digest used for the signing-certificate fingerprint. */
    public static final String DIGEST_ALGORITHM = "SHA-256";
    /** The companion holding the signature helpers (two names for one object). */
    public static final SignatureHasher Companion = new SignatureHasher();
    public static final SignatureHasher hasher = Companion;
    /** The process-wide instance, made on first use from AppContext. */
    public static final Lazy<AppFlags> lazyInstance = LazyKt.lazy(() -> {
        Context ctx = AppContext.context;
        if (ctx == null) {
            throw new IllegalStateException("AppContext.get() should never return null");
        }
        return new AppFlags(ctx);
    });
    /** Set only by the billing code once the store confirms an owned upgrade. */
    private static volatile boolean purchased;

    @Nullable public final String installedVersion;
    @NonNull public final String packageName;
    public final long buildNumber;
    public final long totalMemory;
    public final int memoryClass;
    public final int largeMemoryClass;
    @Nullable public final String installer;
    @Nullable public final String signatureDigest;
    @NonNull public final String manufacturer;
    @NonNull public final String modelCode;
    @NonNull public final String modelName;
    @Nullable public final String kernelVersion;
    /** When the remote configuration was last fetched (ms), 0 if never in this process. */
    public volatile long configUpdatedAt;

    public AppFlags(Context context) {
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        String version = null;
        long build = 0;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            version = info.versionName;
            build = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("Own package not found: {}", packageName);
        }
        installedVersion = version;
        buildNumber = build;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mem);
        totalMemory = mem.totalMem;
        memoryClass = am.getMemoryClass();
        largeMemoryClass = am.getLargeMemoryClass();
        String installedBy = null;
        try {
            installedBy = pm.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            Logger.warn("No installer for {}", packageName);
        }
        installer = installedBy;
        signatureDigest = SignatureHasher.getSignatureHash(packageName);
        manufacturer = String.valueOf(Build.MANUFACTURER);
        modelCode = String.valueOf(Build.DEVICE);
        modelName = String.valueOf(Build.MODEL);
        kernelVersion = System.getProperty("os.version");
    }

    /** True once an upgrade purchase is confirmed; the free version until then. */
    public static boolean isUpgraded() {
        return purchased;
    }

    /** The pro tier: the same upgrade state. */
    public static boolean isPro() {
        return purchased;
    }

    /** The pro tier, under the name the folder chooser uses. */
    public static boolean isProVersion() {
        return purchased;
    }

    /** Called by the billing code with what the store reports as owned. */
    public static void setPurchased(boolean owned) {
        purchased = owned;
    }

    /** Instance view of {@link #isUpgraded()}. */
    public boolean isUpgrade() {
        return purchased;
    }

    /** Records in analytics which cloud provider an enabled folder pair uses. */
    public static void recordProvider(String providerName) {
        SyncApp app = AppContext.app;
        if (app != null && app.firebaseAnalytics != null) {
            app.firebaseAnalytics.setUserProperty("provider", providerName);
        }
    }

    /** True when the remote configuration was not fetched in the last 24 hours. */
    public boolean isConfigRefreshNeeded() {
        return System.currentTimeMillis() - configUpdatedAt > DateUtils.DAY_IN_MILLIS;
    }

    /** The title the main screen shows. */
    @NonNull
    public CharSequence getTitle() {
        Context ctx = AppContext.context;
        return ctx != null ? ctx.getText(R.string.app_name) : packageName;
    }

    /** True when the system has a screen listing apps exempt from battery optimisation. */
    public boolean hasBatteryOptimizationSetting() {
        Context ctx = AppContext.context;
        return ctx != null && new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                .resolveActivity(ctx.getPackageManager()) != null;
    }
}
