package com.cylenex.autosync.sync;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dropbox.AppContext;
import app.dropbox.LocalFile;

/**
 * Instant upload of an autosync pair: watches one of its local folders and, once no event has come
 * for a short quiet time (so a burst of writes goes as one), hands the files written or moved in to
 * {@link SyncJob#startInstantUpload} when the pair's conditions hold then.
 */
public final class LocalFolderObserver extends FileObserver {
    /** Quiet time after the last event before the files go. */
    public static final long QUIET_MILLIS = 2000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final FolderPair pair;
    private final String dir;
    private final ArrayList<String> pending = new ArrayList<>();
    private final Runnable flush = this::flush;

    private LocalFolderObserver(FolderPair pair, String dir) {
        // MODIFY too, so that a write still going holds the files back until it is quiet
        super(dir, MODIFY | CLOSE_WRITE | MOVED_TO);
        this.pair = pair;
        this.dir = dir;
    }

    /** Starts watching the pair's local folder, and its subfolders when it syncs them. */
    public static List<LocalFolderObserver> watch(FolderPair pair) {
        ArrayList<LocalFolderObserver> observers = new ArrayList<>();
        ArrayList<File> dirs = new ArrayList<>(Arrays.asList(new File(pair.localPath())));
        for (int i = 0; i < dirs.size(); i++) {
            LocalFolderObserver observer = new LocalFolderObserver(pair, dirs.get(i).getPath());
            observer.startWatching();
            observers.add(observer);
            File[] subfolders = dirs.get(i).listFiles(f -> f.isDirectory() && pair.shouldSyncLocalSubfolder(new LocalFile(f)));
            if (subfolders != null) {
                dirs.addAll(Arrays.asList(subfolders));
            }
        }
        return observers;
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
        if (path == null) {
            return;
        }
        synchronized (pending) {
            String changed = new File(dir, path).getPath();
            if (!pending.contains(changed)) {
                pending.add(changed);
            }
        }
        handler.removeCallbacks(flush);
        handler.postDelayed(flush, QUIET_MILLIS);
    }

    private void flush() {
        ArrayList<String> paths;
        synchronized (pending) {
            paths = new ArrayList<>(pending);
            pending.clear();
        }
        if (AppContext.conditionsHold(pair)) {
            SyncJob.startInstantUpload(pair, paths);
        }
    }
}
