package com.cylenex.autosync.sync;

import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.remote.UserCancelException;
import com.cylenex.autosync.syncevent.SyncEventDb;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dropbox.DropboxAccount;
import app.dropbox.DropboxConnection;
import app.dropbox.Logger;
import app.dropbox.RemoteAccount;
import app.dropbox.SyncItemDb;
import app.dropbox.SyncProgress;
import app.dropbox.SyncRunner;
import app.dropbox.SyncStartStopEvent;

/**
 * A sync run in the background: each enabled folder pair in turn through {@link SyncRunner}, with
 * {@link SyncProgress} kept current and {@link SyncStartStopEvent} posted at start and end. A
 * cancel ends the run at the engine's next check; an error of one pair is recorded and the run
 * goes on with the next pair.
 */
public final class SyncJob {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SyncJob() {
    }

    /** Starts a run of the given pairs (all stored pairs when null); false while one runs. */
    public static boolean start(@Nullable List<FolderPair> pairs, SyncMode mode) {
        SyncProgress progress = SyncProgress.getInstance();
        synchronized (progress) {
            if (progress.isSyncing()) {
                return false;
            }
            progress.begin();
        }
        EventBus.getDefault().post(new SyncStartStopEvent(true));
        executor.execute(() -> run(pairs, mode));
        return true;
    }

    private static void run(@Nullable List<FolderPair> pairs, SyncMode mode) {
        SyncProgress progress = SyncProgress.getInstance();
        try {
            for (FolderPair pair : pairs != null ? pairs : FolderPairRegistry.getFolderPairs()) {
                if (progress.cancelled) {
                    break;
                }
                if (pair.isSyncEnabled() && !syncPair(pair, mode)) {
                    break;
                }
            }
        } catch (Throwable t) {
            Logger.error("Sync failed", t);
            progress.lastError = String.valueOf(t.getMessage());
        } finally {
            progress.end();
            EventBus.getDefault().post(new SyncStartStopEvent(false));
        }
    }

    /** Syncs one pair; false when the run was cancelled. */
    private static boolean syncPair(FolderPair pair, SyncMode mode) {
        SyncProgress progress = SyncProgress.getInstance();
        RemoteAccount account = pair.cloudAccount();
        if (!(account instanceof DropboxAccount) || !account.hasAccessToken()) {
            SyncEventDb.addEvent(null, pair, 102, pair.localPath(), pair.remotePath(), -1, "Account is not connected");
            return true;
        }
        progress.contributorDescription = pair.toString();
        progress.update();
        DropboxConnection conn = ((DropboxAccount) account).getClient();
        conn.refreshAccessToken();
        conn.openRemoteEntryCache(mode);
        SyncItemDb db = new SyncItemDb(pair);
        try {
            new SyncRunner(pair, db, SyncEventDb.get(), conn).processSyncPair(pair.getLocalFolderPath(), pair.getRemoteFolderPath());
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
