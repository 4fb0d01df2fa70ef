package app.dropbox;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.SyncJob;
import com.cylenex.autosync.sync.SyncMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers of the app: starting a sync, analytics events, sizes as text, free space and
 * scratch folders.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** Logs an analytics event with its optional parameters. */
    public static void logEvent(String name, Map<String, ?> params) {
        Log.i("DropSync", "event " + name + (params != null ? " " + params : ""));
    }

    /**
     * Starts a sync in the background: of the given pair, or of every enabled pair when null.
     * Nothing happens while a sync runs. The callback, if any, runs once the sync has started.
     */
    public static void requestSync(@Nullable Activity activity, @Nullable FolderPair pair, @Nullable Runnable callback) {
        if (SyncJob.start(pair == null ? null : Collections.singletonList(pair), SyncMode.MANUAL) && callback != null) {
            callback.run();
        }
    }

    /** A byte count as text: "512 B", "1.5 KB", "2.0 MB". */
    @NonNull
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = Math.min((int) (Math.log(bytes) / Math.log(1024)), 6);
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /** A speed in bytes per second as text: "1.5 MB/s". */
    @NonNull
    public static String formatSpeed(long bytesPerSecond) {
        return formatBytes(bytesPerSecond) + "/s";
    }

    /** Free bytes on the storage of the path or its nearest existing ancestor; -1 if unknown. */
    public static long getFreeSpace(@Nullable String path) {
        File dir = path == null ? null : new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null ? -1L : dir.getUsableSpace();
    }

    /** The app's cache folder on external storage, null if there is none. */
    @Nullable
    public static File getExternalTempDir() {
        Context context = AppContext.get();
        return context == null ? null : context.getExternalCacheDir();
    }

    /** The app's private cache folder (temporary downloads, the remote-entry cache). */
    @NonNull
    public static File getCacheDir() {
        Context context = AppContext.get();
        if (context == null) {
            throw new IllegalStateException("AppContext is not set");
        }
        return context.getCacheDir();
    }

    /** True when the local file exists and has the same bytes as the other file. */
    public static boolean sameContent(@NonNull LocalFile local, @NonNull File other) throws IOException {
        if (!local.exists() || local.length() != other.length()) {
            return false;
        }
        try (InputStream a = new BufferedInputStream(local.openInputStream());
             InputStream b = new BufferedInputStream(new FileInputStream(other))) {
            int x;
            do {
                x = a.read();
                if (x != b.read()) {
                    return false;
                }
            } while (x != -1);
            return true;
        }
    }
}
