package app.dropbox;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.remote.UserCancelException;
import com.cylenex.autosync.syncevent.SyncEventDb;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide state of the running sync: whether one runs, its counters and messages, and the
 * cancel flags. One object, reached as {@link #getInstance()}. Screens register a listener and
 * are told, at most every {@link #MIN_UPDATE_INTERVAL_MS}, on the main thread, that it changed.
 */
public final class SyncProgress {
    /** Status: no sync running. */
    public static final int STATUS_IDLE = 0;
    /** Status: a sync is running. */
    public static final int STATUS_SYNCING = 1;
    static final long MIN_UPDATE_INTERVAL_MS = 250;

    private static final SyncProgress INSTANCE = new SyncProgress();

    /** {@link #STATUS_IDLE} or {@link #STATUS_SYNCING}. */
    public volatile int status = STATUS_IDLE;
    /** When the current (or last) run started, 0 before the first run of this process. */
    public volatile long syncStartedAt;
    /** Set to end the running sync; the engine checks it between items. */
    public volatile boolean cancelled;
    /** The user asked to cancel; further presses wait until the run has ended. */
    public volatile boolean cancelRequested;
    /** A screen shows the progress. */
    public volatile boolean visible;
    /** The installation was found damaged (never set by the sync). */
    public volatile boolean damagedInstall;
    /** Listings read the remote-entry cache that a sync run opens. */
    public volatile boolean remoteEntryCacheEnabled;
    /** Run the 18-hour maintenance at the end of each pair. */
    public volatile boolean runDailyCheck;
    /** Pair being synced, and what happens in the account ("Checking for changes..."). */
    @Nullable
    public volatile String contributorDescription;
    @Nullable
    public volatile String accountDescription;
    /** What the engine does now, and the file it works on. */
    @Nullable
    public volatile String lowLevelMessage;
    @Nullable
    public volatile String fileInFocus;
    /** Last fatal error of the run, shown by the status screen. */
    @Nullable
    public volatile String lastError;
    public volatile long uploadStartTime;
    public volatile long downloadStartTime;
    public volatile long uploadedBytes;
    public volatile long uploadBytesTotal;
    public volatile long downloadedBytes;
    public volatile long downloadBytesTotal;
    /** Files uploaded, downloaded and deleted on each side in this run. */
    public volatile int uploadedFileCount;
    public volatile int downloadedFileCount;
    public volatile int deletedLocalFileCount;
    public volatile int deletedRemoteFileCount;

    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable dispatch = this::dispatch;
    private boolean dispatchPending;
    private long lastDispatch;

    private SyncProgress() {
    }

    /** The one progress object. */
    @NonNull
    public static SyncProgress getInstance() {
        return INSTANCE;
    }

    public boolean isSyncing() {
        return status == STATUS_SYNCING;
    }

    /** Asks the running sync to stop at its next check. */
    public void cancelSync() {
        if (isSyncing()) {
            cancelled = true;
            notifyChanged();
        }
    }

    /** Ends the caller's work by throwing when the run was cancelled. */
    public void checkCancelled(@Nullable SyncEventDb eventDb) throws UserCancelException {
        if (cancelled) {
            throw new UserCancelException();
        }
    }

    /** Marks a run as started: clears the counters, messages and cancel flags. */
    public void begin() {
        cancelled = false;
        cancelRequested = false;
        lastError = null;
        lowLevelMessage = null;
        fileInFocus = null;
        contributorDescription = null;
        accountDescription = null;
        uploadStartTime = downloadStartTime = 0L;
        uploadedBytes = uploadBytesTotal = downloadedBytes = downloadBytesTotal = 0L;
        uploadedFileCount = downloadedFileCount = deletedLocalFileCount = deletedRemoteFileCount = 0;
        syncStartedAt = System.currentTimeMillis();
        status = STATUS_SYNCING;
        notifyChanged();
    }

    /** Marks the run as ended and clears the cancel flags, so the next press can start one. */
    public void end() {
        status = STATUS_IDLE;
        cancelled = false;
        cancelRequested = false;
        lowLevelMessage = null;
        fileInFocus = null;
        notifyChanged();
    }

    /** Tells the listeners, on the main thread and at most every 250 ms, that the state changed. */
    public void notifyChanged() {
        synchronized (this) {
            if (dispatchPending) {
                return;
            }
            dispatchPending = true;
        }
        long wait = lastDispatch + MIN_UPDATE_INTERVAL_MS - System.currentTimeMillis();
        mainHandler.postDelayed(dispatch, Math.max(wait, 0));
    }

    private void dispatch() {
        synchronized (this) {
            dispatchPending = false;
            lastDispatch = System.currentTimeMillis();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Registers a screen to be told about changes (main thread). */
    public void addListener(@NonNull Runnable listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(@NonNull Runnable listener) {
        listeners.remove(listener);
    }
}
