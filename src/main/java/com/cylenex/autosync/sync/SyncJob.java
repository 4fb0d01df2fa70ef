package com.cylenex.autosync.sync;

import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.remote.UserCancelException;
import com.cylenex.autosync.syncevent.SyncEventDb;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dropbox.AppContext;
import app.dropbox.DropboxAccount;
import app.dropbox.DropboxConnection;
import app.dropbox.Logger;
import app.dropbox.NotificationHelper;
import app.dropbox.RemoteAccount;
import app.dropbox.SyncItemDb;
import app.dropbox.SyncProgress;
import app.dropbox.SyncRunner;
import app.dropbox.SyncStartStopEvent;

/**
 * A sync run in the background: each enabled folder pair in turn through {@link SyncRunner}, with
 * {@link SyncProgress} kept current, {@link SyncStartStopEvent} posted at start and end and a
 * notification of what it did at the end. A
 * cancel ends the run at the engine's next check; an error of one pair is recorded and the run
 * goes on with the next pair.
 */
public final class SyncJob {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SyncJob() {
    }

    /** Starts a run of the given pairs (all stored pairs when null); false while one runs. */
    public static boolean start(@Nullable List<FolderPair> pairs, SyncMode mode) {
        if (!begin()) {
            return false;
        }
        executor.execute(() -> run(pairs, mode, null));
        return true;
    }

    /**
     * Instant upload: the changed local files and folders of one pair go to its engine on the run
     * worker, after the run before them. When a run was started meanwhile, that run takes them.
     */
    public static void startInstantUpload(FolderPair pair, ArrayList<String> paths) {
        executor.execute(() -> {
            if (begin()) {
                run(Collections.singletonList(pair), SyncMode.INSTANT, paths);
            }
        });
    }

    /** Marks a run as started and tells the screens; false while one runs. */
    private static boolean begin() {
        SyncProgress progress = SyncProgress.getInstance();
        synchronized (progress) {
            if (progress.isSyncing()) {
                return false;
            }
            progress.begin();
        }
        EventBus.getDefault().post(new SyncStartStopEvent(true));
        return true;
    }

    private static void run(@Nullable List<FolderPair> pairs, SyncMode mode, @Nullable ArrayList<String> paths) {
        SyncProgress progress = SyncProgress.getInstance();
        boolean notify = false;
        try {
            for (FolderPair pair : pairs != null ? pairs : FolderPairRegistry.getFolderPairs()) {
                if (progress.cancelled) {
                    break;
                }
                if (pair.isSyncEnabled()) {
                    // a pair on the default options notifies; one with its own options as it chose
                    notify |= !pair.isManual() || pair.isNotify();
                    if (!syncPair(pair, mode, paths)) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            Logger.error("Sync failed", t);
            progress.lastError = String.valueOf(t.getMessage());
        } finally {
            new NotificationHelper(AppContext.context).notifySyncEnd(progress, notify);
            progress.end();
            EventBus.getDefault().post(new SyncStartStopEvent(false));
        }
    }

    /** Syncs one pair, or uploads the given paths of it; false when the run was cancelled. */
    private static boolean syncPair(FolderPair pair, SyncMode mode, @Nullable ArrayList<String> paths) {
        SyncProgress progress = SyncProgress.getInstance();
        RemoteAccount account = pair.cloudAccount();
        if (!(account instanceof DropboxAccount) || !account.hasAccessToken()) {
            SyncEventDb.addEvent(null, pair, 102, pair.localPath(), pair.remotePath(), -1, "Account is not connected");
            return true;
        }
        progress.contributorDescription = pair.toString();
        progress.notifyChanged();
        DropboxConnection conn = ((DropboxAccount) account).getClient();
        conn.refreshAccessToken();
        conn.openRemoteEntryCache(mode);
        SyncItemDb db = new SyncItemDb(pair);
        try {
            SyncRunner runner = new SyncRunner(pair, db, SyncEventDb.get(), conn);
            if (paths != null) {
                runner.scanLocalPaths(paths);
            } else {
                runner.processSyncPair(pair.getLocalFolderPath(), pair.getRemoteFolderPath());
            }
            return !progress.cancelled;
        } catch (Throwable t) {
            if (progress.cancelled || t instanceof InterruptedException || t instanceof UserCancelException
                    || t.getCause() instanceof UserCancelException) {
                Logger.info("Sync cancelled: {}", pair);
                return false;
            }
            Logger.error("Sync of {} failed", pair, t);
            progress.lastError = String.valueOf(t.getMessage());
            SyncEventDb.addAccountEvent(account, 102, t.getMessage());
            return true;
        } finally {
            conn.closeRemoteEntryCache(mode);
            db.close();
        }
    }
}
