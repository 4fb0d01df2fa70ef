/*
 * Runs one synchronization pass for a folder pair and the instant upload of single local files.
 * For a full pass, processSyncPair clears LocalFile.cache around runSync. runSync empties the
 * analyzer's result collections, lets analyzer.analyze fill the download, upload and delete lists,
 * and then works through them in a fixed order: downloads, conflict-rename reports, uploads, local
 * deletions, remote deletions, a folder reconcile pass, and temp-file cleanup. scanLocalPaths
 * expands paths into files and sends each through instantUpload, which decides from the stored
 * FileState and fresh remote metadata whether to upload. Transfers run on single-thread pools, and
 * the first failure stops the pool and is rethrown once the pool has stopped. Progress goes to the
 * shared SyncProgress instance, and state rows live in syncStateStore.
 */
package app.dropbox

import android.content.Context
import android.net.ConnectivityManager
import app.dropbox.Dialogs.formatBytes
import app.dropbox.Dialogs.formatSpeed
import app.dropbox.Dialogs.getFreeSpace
import com.cylenex.autosync.sync.FolderPair
import com.cylenex.autosync.sync.FolderPairRegistry
import com.cylenex.autosync.sync.SyncMethod
import com.cylenex.autosync.sync.remote.NonFatalRemoteException
import com.cylenex.autosync.sync.remote.RemoteException
import com.cylenex.autosync.sync.remote.UserCancelException
import com.cylenex.autosync.syncevent.SyncEventDb
import com.cylenex.dropsync.R
import com.dropbox.core.v2.files.FolderMetadata
import com.squareup.phrase.Phrase
import java.io.File
import java.io.FileNotFoundException
import java.text.Normalizer
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Orchestrates synchronization for a single sync pair: instant uploads, change scanning,
 * transfer dispatch, and cleanup.
 */
class SyncRunner(
    val syncSettings: FolderPair,
    val syncStateStore: SyncItemDb,
    val eventDb: SyncEventDb,
    val remoteClient: DropboxConnection,
) {
    val appContext = AppContext.get()
    /**
     * The process-wide SyncProgress instance; this class writes its counters and messages and
     * calls notifyChanged after each change.
     */
    val progress: SyncProgress = SyncProgress.getInstance()
    /**
     * Evaluated once, when the runner is built: true only if the active network is connected and
     * is Wi-Fi or Ethernet. A network change during the pass is not seen. The value picks the
     * upload size limit in instantUpload and is handed to FileSyncTransfer.
     */
    val onUnmeteredNetwork: Boolean = try {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        activeNetworkInfo != null && activeNetworkInfo.isConnected &&
                (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ||
                        activeNetworkInfo.type == ConnectivityManager.TYPE_ETHERNET)
    } catch (e: SecurityException) {
        false
    }

    /**
     * JvmField exposes the analyzer as a plain field to Java callers. It receives this runner, and
     * runSync clears and refills its result collections on every pass.
     */
    @JvmField
    val analyzer = SyncAnalyzer(this, syncSettings, syncStateStore, eventDb)
    /**
     * Kotlin runs property initializers in declaration order, so this line must stay below
     * onUnmeteredNetwork; placed above it, the field would still hold its JVM default of false
     * when passed in.
     */
    val actions = FileSyncTransfer(this, syncSettings, syncStateStore, eventDb, onUnmeteredNetwork)

    /**
     * Turns the UserCancelException raised by progress.checkCancelled into an InterruptedException
     * that keeps the same message, so a cancel unwinds callers as an interruption.
     */
    fun checkCancelled() {
        try {
            progress.checkCancelled(eventDb)
        } catch (e: UserCancelException) {
            throw InterruptedException(e.message)
        }
    }

    /**
     * Depth-first walk that appends every regular file found under dir to result. A subfolder is
     * entered only when shouldSyncLocalSubfolder accepts it, and a null listing (unreadable, or
     * not a directory) adds nothing. Files get no filtering here, because instantUpload applies
     * the exclude and include rules later.
     */
    fun collectLocalFiles(result: ArrayList<LocalFile>, dir: LocalFile) {
        val entries = dir.listFiles(null) ?: return
        for (entry in entries) {
            if (entry.isFile) {
                result.add(entry)
            } else if (entry.isDirectory && syncSettings.shouldSyncLocalSubfolder(entry)) {
                collectLocalFiles(result, entry)
            }
        }
    }

    @Throws(RemoteException::class)
    fun deleteRemoteFolderIfEmpty(remotePath: String): Boolean {
        val account = remoteClient.account
        var entries: List<RemoteEntry>? = try {
            // Fetch fresh listing to check if folder is empty
            remoteClient.listEntries(remotePath, false)
        } catch (e: NonFatalRemoteException) {
            Logger.error("Cannot check if subfolder is empty: {}", remotePath, e)
            SyncEventDb.addAccountEvent(account, 102, e.localizedMessage)
            return false
        }

        // a folder holding only .DS_Store is treated as empty
        if (entries != null && entries.size == 1) {
            val entry = entries[0]
            if (entry.name == ".DS_Store") {
                remoteClient.deleteEntry(entry.path)
                entries = null
            }
        }

        // A null listing also skips this check, so a folder whose listing came back null continues
        // to the metadata lookup and delete.
        if (entries != null) {
            if (entries.isNotEmpty()) return false
        }
        try {
            // folder is empty, let's delete it
            val folder = remoteClient.getFolderMetadata(remotePath)
            if (folder == null) {
                // folder is already gone
                return true
            }
            remoteClient.deleteEntry(remotePath)
            return true
        } catch (e: NonFatalRemoteException) {
            Logger.error("Failed to delete remote {}", remotePath, e)
            SyncEventDb.addAccountEvent(account, 102, e.localizedMessage)
            return false
        }
    }

    // uploads the given local files and the files inside the given local folders
    fun scanLocalPaths(paths: ArrayList<String>) {

        val files = ArrayList<LocalFile>()
        for (path in paths) {
            val file = LocalFile(path)
            if (file.isFile) {
                if (syncSettings.shouldSyncLocalSubfolder(file)) {
                    files.add(file)
                }
            } else if (file.isDirectory) {
                collectLocalFiles(files, file)
            }
        }

        // A single thread runs the uploads one after another while this thread queues them and
        // then waits.
        val exec = Executors.newFixedThreadPool(1)
        var error: Throwable? = null
        for (file in files) {
            // A failing upload stores its error and calls shutdownNow, which discards tasks not
            // yet started. Every later tryExecute then returns false, and the loop stops queueing.
            val queued = exec.tryExecute {
                try {
                    instantUpload(file)
                } catch (e: Throwable) {
                    error = e
                    exec.shutdownNow()
                }
            }
            if (!queued) break
        }
        // shutdown lets queued uploads finish, and the wait is capped at 24 hours. The trailing
        // shutdownNow interrupts anything still running if that wait timed out.
        exec.shutdown()
        exec.awaitTermination(24L, TimeUnit.HOURS)
        exec.shutdownNow()
        progress.notifyChanged()
        // Copied into a val because error is a captured var. It is rethrown only after
        // notifyChanged, so progress is flushed even when the scan fails.
        val failure = error
        if (failure != null) {
            throw failure
        }
    }

    /**
     * Lists one remote level and returns null if the listing is null. Otherwise it returns the
     * entries that pass the never-sync, hidden-file and path filters, sorted by path and wrapped
     * read-only.
     */
    fun listRemoteDir(remotePath: String, shouldApplyPathFilters: Boolean): List<RemoteEntry>? {
        val t0 = System.currentTimeMillis()
        val entries = remoteClient.listEntries(remotePath, false)
        if (entries == null) {
            return null
        }

        val result = ArrayList<RemoteEntry>()
        for (entry in entries) {
            val metadata = entry.metadata
            // relPath is the entry mapped to the local side through syncStateStore, and the
            // never-sync, exclude and include rules below test it.
            val relPath = syncSettings.getLocalPath(entry.path, syncStateStore)
            val fileName = entry.name

            // A name that is not NFC-normalized is only logged; the entry is still considered.
            if (!Normalizer.isNormalized(fileName, Normalizer.Form.NFC)) {
                Logger.warn("Remote filename is not NFC-normalized: {}", entry.path)
            }

            // make sure we don't copy settings file to any sync pair
            if (AppSettings.isNeverSynced(relPath)) {
                Logger.debug("We should never sync this file {}", relPath)
                // Dropping the stored row means a never-synced path keeps no state, and no event
                // is written for it.
                val fileState = syncStateStore.findByRemote(entry.parentPath, entry.name)
                if (fileState != null) {
                    syncStateStore.delete(fileState)
                }
                continue
            }

            // The hidden check covers folders too; their event size is -1 instead of entry.size.
            // Unlike the excluded case, the stored state row is kept.
            if (syncSettings.skipHiddenFiles && fileName.startsWith(".")) {
                // skip hidden files
                Logger.debug("Hidden file/folder {}, skip", entry.path)
                SyncEventDb.addEvent(
                    eventDb,
                    syncSettings,
                    736,
                    null,
                    entry.path,
                    if (metadata is FolderMetadata) -1L else entry.size,
                    null
                )
            } else if (metadata !is FolderMetadata && shouldApplyPathFilters) {
                // skip files that don't match path filters of current pair
                if (!syncSettings.isPathExcluded(entry.path) && !syncSettings.isPathExcluded(relPath) &&
                    syncSettings.matchesIncludes(relPath)
                ) {
                    result.add(entry)
                } else {
                    Logger.debug("Remote file/folder {} matches exclude pattern, skip", entry.path)
                    // The skip event is written only when the pair can download, but the state row
                    // is removed either way.
                    if (syncSettings.syncMethod.canDownload()) {
                        SyncEventDb.addEvent(
                            eventDb,
                            syncSettings,
                            733,
                            null,
                            entry.path,
                            entry.size,
                            null
                        )
                    }

                    val fileState = syncStateStore.findByRemote(entry.parentPath, entry.name)
                    if (fileState != null) {
                        syncStateStore.delete(fileState)
                    }
                }
            } else {
                result.add(entry)
            }
        }

        Logger.debug(
            "({} ms) listing remote dir {}, {} entries",
            System.currentTimeMillis() - t0,
            remotePath,
            result.size
        )
        // Sorting by path gives callers a stable order, and the read-only wrapper stops them from
        // changing the returned list.
        Collections.sort(result, compareBy<RemoteEntry> { it.path })
        return Collections.unmodifiableList(result)
    }

    /**
     * Uploads one local file straight away if its state and the remote side allow it. It updates
     * progress and writes events, saves the FileState on success, and with UPLOAD_THEN_DELETE may
     * delete the local file. Remote errors other than non-fatal ones and vanished-file reads
     * propagate.
     */
    fun instantUpload(localFile: LocalFile) {
        var localFile = localFile
        // Normalizing may rename the file on disk, so every path below is taken from the returned
        // object.
        localFile = normalizeLocalFileName(localFile)

        val relPath = syncSettings.getRelativePath(localFile.path)
        // The remote parent is the pair's remote root followed by the parent's path relative to
        // the pair.
        val remoteParentFolder = syncSettings.remoteFolderPath + syncSettings.getRelativePath(localFile.parent)
        // drop the trailing slash, but keep a bare "/"
        val rfName = if (remoteParentFolder.length > 1) {
            if (remoteParentFolder.endsWith("/")) {
                remoteParentFolder.substring(0, remoteParentFolder.length - 1)
            } else {
                remoteParentFolder
            }
        } else {
            remoteParentFolder
        }

        // remoteParentFolderNormalized is used for the exclude check, the parent lookup or
        // creation, and the upload target.
        val remoteParentFolderNormalized = analyzer.resolveRemotePath(rfName)
        val remoteEntryName = localFile.name
        val remoteFullPath = "$remoteParentFolderNormalized/$remoteEntryName"
        // Any of the four checks that fails returns quietly, writing no event and no state.
        if (syncSettings.isLocalExcluded(localFile)) {
            return
        } else if (syncSettings.isPathExcluded(remoteFullPath)) {
            return
        } else if (syncSettings.isPathExcluded(localFile.path)) {
            return
        } else if (!syncSettings.matchesIncludes(localFile.path)) {
            return
        }

        // The stored state row is looked up by the local parent and name.
        val fileState = syncStateStore.findByLocal(localFile.parent, localFile.name)

        // An unchanged file returns here, before any remote call is made.
        if (fileState != null) {
            if (!fileState.isLocalChanged(localFile)) {
                // nothing to do file hasn't changed since last sync
                Logger.debug("Local file {} hasn't changed, do nothing", localFile)
                return
            }
        }

        // Remote metadata is fetched for remoteFolderPath + relPath, not for the resolved
        // remoteParentFolderNormalized path.
        val remoteFile = remoteClient.getEntryMetadata(syncSettings.remoteFolderPath + relPath)

        // Decision table. No state and remote exists: conflict, skip. No state and no remote:
        // upload. State and no remote: upload. State and remote changed: skip. Same content:
        // record as synced without transfer. Otherwise: upload.
        if (fileState == null) {
            if (remoteFile != null) {
                Logger.debug(
                    "Instant upload: new on local, exists on remote, conflict, skip {} <=> {}",
                    localFile.path,
                    syncSettings.remoteFolderPath + relPath
                )
                return
            }
            Logger.debug(
                "Instant upload: new on local, doesn't exist on remote, upload {} => {}",
                localFile.path,
                syncSettings.remoteFolderPath + relPath
            )
        } else {
            if (!fileState.isLocalChanged(localFile)) {
                return
            }

            // file changed on local side and we know it
            if (remoteFile == null) {
                Logger.debug(
                    "Instant upload: we've seen this file and it changed but it doesn't exist on remote side, upload {} => {}",
                    localFile.path,
                    syncSettings.remoteFolderPath + relPath
                )
            } else if (fileState.isRemoteChanged(remoteFile)) {
                Logger.debug(
                    "Instant upload: file changed on both sides, skip {} <=> {}",
                    localFile.path,
                    syncSettings.remoteFolderPath + relPath
                )
                return
            } else if (analyzer.hasSameContent(localFile, remoteFile)) {
                // Matching content only refreshes the stored state through recordSynced; no bytes
                // are sent.
                analyzer.recordSynced(localFile, remoteFile)
                return
            } else {
                Logger.debug(
                    "Instant upload: we've seen this file and it changed, remote stayed the same, upload {} => {}",
                    localFile.path,
                    syncSettings.remoteFolderPath + relPath
                )
            }
        }

        // Resets the shared upload counters for this single-file transfer and zeroes
        // downloadStartTime, so progress shows an upload in flight.
        progress.uploadStartTime = System.currentTimeMillis()
        progress.downloadStartTime = 0L
        progress.uploadedBytes = 0L
        progress.uploadBytesTotal = 0L

        // An unreadable file is reported with event 403 and the unreadable-file message, and
        // nothing is uploaded.
        if (!localFile.canRead()) {
            Logger.warn(
                "{} unreadable, either user just deleted it or something weird with file permissions",
                localFile.path
            )
            SyncEventDb.addEvent(
                eventDb, syncSettings,
                403, localFile.path,
                null, localFile.length(), appContext.getString(R.string.message_file_unreadable)
            )
            return
        }

        // A limit of 0 or less means no limit. For example, with a limit of 100000000 a file of
        // 150000000 bytes is skipped with event 712, while a limit of 0 lets any size through.
        val limit: Long
        if (this.onUnmeteredNetwork) {
            limit = syncSettings.maxUploadSizeUnmetered
        } else {
            limit = syncSettings.maxUploadSizeMetered
        }
        if (limit > 0 && localFile.length() > limit) {
            Logger.warn("{} too large {}, skip", localFile.path, formatBytes(localFile.length()))
            SyncEventDb.addEvent(
                eventDb,
                syncSettings,
                712,
                localFile.path,
                null,
                localFile.length(),
                null
            )
            return
        }

        Logger.debug("Instant uploading {} {} ...", localFile.name, formatBytes(localFile.length()))
        // The tracker gets byte counts from the upload callback, and finish runs in the finally
        // block on every exit path.
        val tracker = TransferTracker(progress, false, localFile.path, localFile.length())

        // The size is taken before the upload so that it can be compared with the size the server
        // reports.
        val originalSize = localFile.length()
        val t0 = System.currentTimeMillis()

        val uploaded: RemoteEntry? = try {
            // This lookup sits inside the try, so a NonFatalRemoteException it throws is handled
            // like an upload failure, and its result is passed to uploadFile.
            val ul = actions.findRemoteByContent(localFile)

            // make sure the remote parent folder exists
            val parentFolder = synchronized(remoteClient) {
                remoteClient.getFolderMetadata(remoteParentFolderNormalized)
                    ?: remoteClient.createFolder(remoteParentFolderNormalized)
            }
            remoteClient.uploadFile(parentFolder, localFile, ul) { bytes -> tracker.update(bytes) }
        } catch (e: NonFatalRemoteException) {
            Logger.error("Failed to upload {} => {}", localFile.path, remoteParentFolderNormalized, e)
            SyncEventDb.addAccountEvent(
                remoteClient.account,
                102,
                e.localizedMessage
            )
            return
        } catch (e: RemoteException) {
            // A RemoteException caused by FileNotFoundException means the file disappeared while
            // being read; that case returns quietly, and any other cause is rethrown.
            if (e.cause is FileNotFoundException) {
                // local file was deleted as we were trying to read it
                Logger.warn("User deleted file under our feet {}", localFile.path)
                return
            }
            throw e
        } finally {
            tracker.finish()
        }

        // No metadata back from the upload is reported as event 403 with the too-large-file
        // message, and no state is saved.
        if (uploaded == null) {
            Logger.error(
                "Huh? Cannot fetch metadata for the file we just uploaded {} => {}",
                localFile.path,
                syncSettings.remoteFolderPath + relPath
            )
            SyncEventDb.addEvent(
                eventDb, syncSettings, 403,
                localFile.path, null, localFile.length(),
                appContext.getString(R.string.message_cloud_rejects_too_large_file)
            )
            return
        }

        uploaded.size

        // When the server's size differs from the size before upload, the same 403 event is
        // written and the state row is not updated.
        if (uploaded.size != originalSize) {
            Logger.error(
                "File was uploaded successfully but server reports bad file size {} ({}) => {} ({})",
                localFile.path,
                localFile.length(),
                syncSettings.remoteFolderPath + relPath,
                uploaded.size
            )
            SyncEventDb.addEvent(
                eventDb,
                syncSettings,
                403,
                localFile.path,
                null,
                localFile.length(),
                appContext.getString(R.string.message_cloud_rejects_too_large_file)
            )
            return
        }

        // Only a confirmed upload gets this far; the counter and notification happen before the
        // state row is written.
        progress.uploadedFileCount += 1
        progress.notifyChanged()

        // The row is looked up again instead of reusing fileState, and created if missing, then
        // filled from both sides with the current time as syncedAt.
        var fs = syncStateStore.findByLocal(localFile.parent, localFile.name)
        if (fs == null) {
            fs = FileState()
        }

        fs.updateLocal(localFile)
        fs.updateRemote(uploaded)
        fs.syncedAt = System.currentTimeMillis()
        syncStateStore.save(fs)

        SyncEventDb.addEvent(
            eventDb,
            syncSettings,
            402,
            localFile.path,
            uploaded.path,
            localFile.length(),
            null
        )

        // Speed is bytes times 1000 over elapsed milliseconds, with elapsed floored at 1 ms to
        // avoid division by zero. For example, 2000000 bytes in 500 ms gives 4000000 bytes per
        // second.
        Logger.debug(
            "Uploaded {} {} {}", localFile.name, formatBytes(localFile.length()),
            formatSpeed(localFile.length() * 1000L / maxOf(System.currentTimeMillis() - t0, 1L))
        )

        // With UPLOAD_THEN_DELETE and a delay of 0 or less, the local file is deleted right after
        // a confirmed upload and, once it is gone, its state row is dropped. A positive delay
        // leaves the file in place here.
        if (syncSettings.syncMethod == SyncMethod.UPLOAD_THEN_DELETE) {
            if (syncSettings.deleteAfterUploadDelay <= 0) {
                Logger.debug("Deleting local {}", localFile.path)
                // If the delete fails, the method returns and both the file and its state row
                // stay.
                if (!localFile.delete()) return

                val deletedState = syncStateStore.findByLocal(localFile.parent, localFile.name)
                if (deletedState != null)
                    syncStateStore.delete(deletedState)
                // The counter and event use originalSize, captured before the upload, rather than
                // reading the length of a file that has been deleted.
                progress.deletedLocalFileCount += 1
                SyncEventDb.addEvent(
                    eventDb,
                    syncSettings,
                    602,
                    localFile.path,
                    null,
                    originalSize,
                    null
                )
            }
        }
    }

    /**
     * Clears LocalFile.cache before runSync and again in the finally block, so cached local data
     * neither carries over from an earlier pair nor outlives a failed pass. The elapsed time is
     * logged either way.
     */
    fun processSyncPair(localPath: String, remotePath: String) {
        Logger.debug(
            "Processing {} <=> {}:{}:{}",
            localPath,
            remoteClient.account.accountType,
            remoteClient.account.userEmail,
            remotePath
        )
        val t0 = System.currentTimeMillis()
        val cache = LocalFile.cache
        try {
            cache.clear()
            runSync(localPath, remotePath)
        } finally {
            cache.clear()
            Logger.debug(
                "({} ms) Processed {} <=> {}",
                System.currentTimeMillis() - t0, localPath, remotePath
            )
        }
    }

    /**
     * Runs a full pass for one pair. Each phase is gated by the pair's sync method, and every
     * transfer phase rethrows its first task failure after its pool stops, which skips the later
     * phases.
     */
    fun runSync(localPath: String, remotePath: String) {
        val localFolder = File(localPath)
        // A missing local folder is allowed; only an existing path that is not a directory aborts
        // the pass.
        if (localFolder.exists()) {
            if (!localFolder.isDirectory) {
                Logger.warn("{} is not a directory, skip", localPath)
                return
            }
        }

        // A negative free-space value skips the check. A value under 268435456 bytes (256 MiB)
        // adds a global event and throws before any analysis or transfer.
        val freeSpace = getFreeSpace(syncSettings.localFolderPath)
        if (freeSpace >= 0 && freeSpace < 268435456L) {
            Logger.error("Local filesystem is almost full, only {} bytes left. Don't sync until user frees up some space", freeSpace)
            SyncEventDb.addGlobalEvent(appContext.getString(R.string.message_device_storage_is_full))
            throw Exception("Local filesystem is full")
        }

        // When SyncCounters.activeCount() is above zero, updateFolderPairs runs with an empty
        // list. It shares the PREF_LAST_UPDATED_AT gate with the runDailyCheck block at the end of
        // the pass, so the two together run it at most once per 18 hours.
        if (SyncCounters.activeCount() > 0) {
            val pref = PreferenceHolder.get()
            val currentDate = System.currentTimeMillis()
            val lastUpdatedDate = pref.prefs.getLong(
                "PREF_LAST_UPDATED_AT",
                -1
            )
            // at most once every 18 hours
            if (lastUpdatedDate < (currentDate - 18 * 3600 * 1000L)) {
                FolderPairRegistry.updateFolderPairs(ArrayList())
                pref.setLastUpdatedAt(currentDate)
            }
        }

        // reset the results of the previous analysis
        analyzer.localFileIndex.clear()
        analyzer.remoteFileIndex.clear()
        analyzer.conflictRenames.clear()
        // These locals refer to the same lists that analyze fills below, so the phases later in
        // this method read the analyzer's results through them.
        val needDownload = analyzer.toDownload
        needDownload.clear()
        val needUpload = analyzer.toUpload
        needUpload.clear()
        val needDeleteLocally = analyzer.toDeleteLocally
        needDeleteLocally.clear()
        val needDeleteRemote = analyzer.toDeleteRemotely
        needDeleteRemote.clear()
        analyzer.folders.clear()
        analyzer.folderIndex.clear()

        val t0 = System.currentTimeMillis()
        analyzer.analyze(localPath, remotePath)
        Logger.debug(
            "({} s) SyncAnalysis: {} <=> {}",
            (System.currentTimeMillis() - t0) / 1000L, localPath, remotePath
        )

        // The totals are only logged and have no effect on the transfers.
        run {
            var downloadSize: Long = 0
            for (entry in needDownload) {
                downloadSize += entry.size
            }
            Logger.debug("    To download: {} files, {}", needDownload.size, formatBytes(downloadSize))
            var uploadSize: Long = 0
            for (entry in needUpload) {
                uploadSize += entry.length()
            }
            Logger.debug("    To upload: {} files, {}", needUpload.size, formatBytes(uploadSize))
            Logger.debug("    To delete locally: {} files", needDeleteLocally.size)
            Logger.debug("    To delete remotely: {} files", needDeleteRemote.size)
        }

        // Rename map keyed by relative path, with the renamed relative path as value. The
        // downloads receive it, and the report loop below reads it after the downloads finish.
        val renames = analyzer.conflictRenames

        // With this debug flag set, the pass ends after analysis, with no transfers, deletions,
        // folder pass or temp cleanup.
        if (SyncItemDb.debugSkipSynchronization) {
            return
        }

        progress.lowLevelMessage = null
        progress.fileInFocus = null
        progress.notifyChanged()

        // downloads
        val downloadProgress = actions.stats
        val downloadPair = actions.settings
        if (downloadPair.syncMethod.canDownload()) {
            downloadProgress.downloadStartTime = System.currentTimeMillis()
            downloadProgress.uploadStartTime = 0L
            downloadProgress.downloadedBytes = 0L
            downloadProgress.downloadBytesTotal = 0L
            // Sorting and then distinctBy keeps the first entry for each path, and the list is
            // rewritten in place. For example, two entries for "/a/x" leave one download.
            needDownload.sortWith(compareBy<RemoteEntry> { it.path })
            val uniqueDownloads = needDownload.distinctBy { it.path }
            needDownload.clear()
            needDownload.addAll(uniqueDownloads)
            val exec = Executors.newFixedThreadPool(1)
            var error: Throwable? = null
            for (entry in needDownload) {
                // The local target comes from mapping the remote path through the pair and its
                // state store.
                val targetFile = File(downloadPair.getLocalPath(entry.path, actions.syncItemDb))
                // A name containing "/" can never map to a single local file, so it is rejected
                // before any other check.
                var validName = !entry.name.contains("/")
                // Name checks run only when the target doesn't exist locally yet. Leading or
                // trailing spaces, a trailing dot, CR or LF reject the name outright. A name that
                // fails SIMPLE_NAME_PATTERN is probed by creating ".#tst" plus the name in the local
                // root, and it is rejected only if that create fails. If the root is missing, the
                // name stays valid.
                if (validName && !targetFile.exists()) {
                    val name = targetFile.name
                    if (name.startsWith(" ") || name.endsWith(" ") || name.endsWith(".") ||
                        name.contains("\n") || name.contains("\r")
                    ) {
                        validName = false
                    } else if (!FileSyncTransfer.SIMPLE_NAME_PATTERN.matcher(name).matches()) {
                        // probe whether the local filesystem accepts this name
                        val localRoot = File(downloadPair.localFolderPath)
                        if (localRoot.exists() && localRoot.isDirectory) {
                            // The probe name starts with ".#", the prefix that
                            // deleteOrphanedTempFiles removes at the end of the pass. A probe
                            // created here is not deleted in this method.
                            val testFile = LocalFile(File(downloadPair.localFolderPath, ".#tst$name"))
                            // An already existing probe file is deleted, and the name counts as
                            // valid without creating a new probe.
                            if (testFile.exists()) {
                                testFile.delete()
                            } else if (!FileOps.createEmptyFile(testFile)) {
                                Logger.error(
                                    "Invalid filename {}, failed to create test file {}",
                                    targetFile.path, testFile.path
                                )
                                validName = false
                            }
                        }
                    }
                }
                if (validName) {
                    val queued = exec.tryExecute {
                        try {
                            // downloadFile gets the upload list and the rename map, and the upload
                            // phase and rename report later read both.
                            actions.downloadFile(entry, targetFile, needUpload, renames)
                        } catch (e: Throwable) {
                            error = e
                            exec.shutdownNow()
                        }
                    }
                    if (!queued) break
                    continue
                }
                // A rejected name is not downloaded; event 502 records it with a formatted message
                // naming the cloud and the file.
                Logger.warn("Remote filename {} contains invalid chars, skip", entry.name)
                val message = Phrase.from(actions.context, R.string.message_invalid_remote_file_name)
                message.put("cloud_name", "Dropbox")
                message.put("file_name", entry.name)
                SyncEventDb.addEvent(
                    actions.eventDb, actions.settings, 502, null, entry.path, entry.size,
                    message.format().toString()
                )
            }
            // Same stop-and-rethrow handling as in scanLocalPaths: a failed download ends the
            // queueing, and its error is thrown here, so uploads and deletions are skipped.
            exec.shutdown()
            exec.awaitTermination(24L, TimeUnit.HOURS)
            exec.shutdownNow()
            downloadProgress.notifyChanged()
            val failure = error
            if (failure != null) {
                throw failure
            }
        }

        // report local files renamed because of change conflicts
        for (relPath in renames.keys) {
            val renamedPath = renames[relPath]
            val file = File(syncSettings.localFolderPath + relPath)
            if (File(syncSettings.localFolderPath + renamedPath).exists()) {
                SyncEventDb.addEvent(
                    eventDb, syncSettings, 101, file.absolutePath, null, file.length(),
                    appContext.getString(R.string.message_change_conflict_rename_local_file)
                )
            }
        }

        // uploads
        val uploadProgress = actions.stats
        val uploadPair = actions.settings
        // Upload phase: counters are reset, and the list is sorted and deduplicated by path just
        // like the downloads.
        if (uploadPair.syncMethod.canUpload()) {
            uploadProgress.uploadStartTime = System.currentTimeMillis()
            uploadProgress.downloadStartTime = 0L
            uploadProgress.uploadedBytes = 0L
            uploadProgress.uploadBytesTotal = 0L
            needUpload.sortWith(compareBy<LocalFile> { it.path })
            val uniqueUploads = needUpload.distinctBy { it.path }
            needUpload.clear()
            needUpload.addAll(uniqueUploads)
            // One map shared by every upload task of this pass and dropped when the phase ends.
            val folderCache = HashMap<String, RemoteEntry>()
            val exec = Executors.newFixedThreadPool(1)
            var error: Throwable? = null
            for (file in needUpload) {
                // The readability and size checks run on this thread before queueing, so skipped
                // files never reach the pool. The limit follows actions.useLargeFileLimit here,
                // not onUnmeteredNetwork.
                if (!file.canRead()) {
                    Logger.warn(
                        "{} unreadable, either user just deleted it or something weird with file permissions",
                        file.path
                    )
                    SyncEventDb.addEvent(
                        actions.eventDb, actions.settings, 403, file.path, null, file.length(),
                        actions.context.getString(R.string.message_file_unreadable)
                    )
                    continue
                }
                val limit: Long
                if (actions.useLargeFileLimit) {
                    limit = uploadPair.maxUploadSizeUnmetered
                } else {
                    limit = uploadPair.maxUploadSizeMetered
                }
                if (limit > 0 && file.length() > limit) {
                    Logger.warn("{} too large {}, skip", file.path, formatBytes(file.length()))
                    SyncEventDb.addEvent(actions.eventDb, actions.settings, 712, file.path, null, file.length(), null)
                    continue
                }
                val queued = exec.tryExecute {
                    try {
                        actions.uploadFile(file, folderCache)
                    } catch (e: Throwable) {
                        error = e
                        exec.shutdownNow()
                    }
                }
                // A false result means an earlier upload failed and shut the pool down, and that
                // error is thrown after the pool stops.
                if (!queued) break
            }
            exec.shutdown()
            exec.awaitTermination(24L, TimeUnit.HOURS)
            exec.shutdownNow()
            uploadProgress.notifyChanged()
            val failure = error
            if (failure != null) {
                throw failure
            }
        }

        // local deletions
        val localDeleteProgress = actions.stats
        val localDeletePair = actions.settings
        // Local deletions run only for TWO_WAY, UPLOAD_THEN_DELETE and DOWNLOAD_MIRROR. They run
        // one file at a time on this thread, with a cancellation check before each one.
        if (localDeletePair.syncMethod == SyncMethod.TWO_WAY || localDeletePair.syncMethod == SyncMethod.UPLOAD_THEN_DELETE ||
            localDeletePair.syncMethod == SyncMethod.DOWNLOAD_MIRROR
        ) {
            for (file in needDeleteLocally) {
                actions.remote.checkCancelled()
                Logger.debug("Deleting local {}", file.path)
                localDeleteProgress.lowLevelMessage = actions.context.getString(R.string.message_deleting_local_file)
                localDeleteProgress.fileInFocus = file.path
                localDeleteProgress.notifyChanged()
                // deleteLocal returns a count that is added to deletedLocalFileCount as-is.
                val deleted = actions.deleteLocal(file)
                localDeleteProgress.deletedLocalFileCount += deleted
                localDeleteProgress.notifyChanged()
            }
        }

        // remote deletions
        val remoteDeleteDb = actions.syncItemDb
        val remoteDeleteClient = actions.client
        val remoteDeleteProgress = actions.stats
        val remoteDeletePair = actions.settings
        // Remote deletions run only for TWO_WAY, DOWNLOAD_THEN_DELETE and UPLOAD_MIRROR.
        if (remoteDeletePair.syncMethod == SyncMethod.TWO_WAY || remoteDeletePair.syncMethod == SyncMethod.DOWNLOAD_THEN_DELETE ||
            remoteDeletePair.syncMethod == SyncMethod.UPLOAD_MIRROR
        ) {
            for (entry in needDeleteRemote) {
                actions.remote.checkCancelled()
                Logger.debug("Deleting remote {}", entry.path)
                val t1 = System.currentTimeMillis()
                val message = Phrase.from(actions.context, R.string.message_deleting_remote_file)
                message.put("cloud_name", "Dropbox")
                remoteDeleteProgress.lowLevelMessage = message.format().toString()
                remoteDeleteProgress.fileInFocus = entry.path
                remoteDeleteProgress.notifyChanged()
                try {
                    // Folders and files are looked up through different calls, and the delete is
                    // issued only if the item still exists. An item that is already gone still
                    // drops its state row and counts as deleted.
                    val existing = if (entry.metadata is FolderMetadata) {
                        remoteDeleteClient.getFolderMetadata(entry.path)
                    } else {
                        remoteDeleteClient.getEntryMetadata(entry.path)
                    }
                    if (existing != null) {
                        remoteDeleteClient.deleteEntry(entry.path)
                    }
                } catch (e: NonFatalRemoteException) {
                    Logger.error("Failed to delete remote {}", entry.path, e)
                    SyncEventDb.addEvent(
                        actions.eventDb, actions.settings, 102, null, entry.path, entry.size,
                        "Failed to delete (" + e.localizedMessage + ")"
                    )
                    continue
                }
                val state = remoteDeleteDb.findByRemote(entry.parentPath, entry.name)
                if (state != null) {
                    remoteDeleteDb.delete(state)
                }
                SyncEventDb.addEvent(actions.eventDb, actions.settings, 601, null, entry.path, entry.size, null)
                Logger.debug("Deleted remote {} {}ms", entry.path, System.currentTimeMillis() - t1)
                remoteDeleteProgress.deletedRemoteFileCount += 1
                remoteDeleteProgress.notifyChanged()
            }
        }

        // Cancellation is checked once more before the folder pass, which may create or delete
        // folders on both sides.
        checkCancelled()

        // Refreshing the cached listing for the pair root lets the cached lookups in the folder
        // pass reflect the transfers and deletions above.
        remoteClient.refreshRemoteEntryCacheForFolder(remotePath)

        // remove empty local and remote folders
        val remoteFolders = analyzer.folders
        val foldersChecked = HashSet<String>(remoteFolders.size)
        for (relativeFolderName in remoteFolders) {
            checkCancelled()

            // Folders are deduplicated by NFC form lowercased in the default locale. For example,
            // "Photos" and "photos" are processed once, under whichever name comes first.
            val relativeFolderNameNormalized = Normalizer.normalize(
                relativeFolderName, Normalizer.Form.NFC
            )
            val relativeFolderNameLowercase = relativeFolderNameNormalized.lowercase(Locale.getDefault())
            if (foldersChecked.contains(relativeFolderNameLowercase)) {
                // don't process the same subfolder twice
                continue
            }
            foldersChecked.add(relativeFolderNameLowercase)
            val localFullPath = analyzer.resolveLocalPath(syncSettings.localFolderPath + relativeFolderName)
            val localFolder = LocalFile(localFullPath)
            val remoteFullPath = analyzer.resolveRemotePath(syncSettings.remoteFolderPath + relativeFolderName)

            var remoteFolder: RemoteEntry?
            try {
                // A folder whose metadata can't be read is skipped entirely, and its state row is
                // left as it is.
                remoteFolder = remoteClient.getEntryMetadataFromCache(remoteFullPath)
            } catch (e: NonFatalRemoteException) {
                // skip folders that can't be accessed
                Logger.error("Cannot access {}, skip", remoteFullPath, e)
                continue
            }

            progress.lowLevelMessage = appContext.getString(R.string.message_processing)
            progress.fileInFocus = remoteFullPath
            progress.notifyChanged()
            // The state lookup locks syncStateStore. A null or empty parent becomes "/", so a
            // top-level folder is found under the root.
            var fileState: FileState? = synchronized(syncStateStore) {
                val remoteFile = File(remoteFullPath)
                var parentName: String? = remoteFile.parent
                if (parentName == null || parentName.isEmpty()) {
                    parentName = "/"
                }
                syncStateStore.findByRemote(parentName, remoteFile.name)
            }

            // Empty local folders are removed unless the method is UPLOAD_MIRROR or UPLOAD_ONLY. A
            // successful delete also drops the state row, so the create-or-delete step below
            // starts from no state.
            if ((localFolder.exists()) && syncSettings.removeEmptyFolders
                && syncSettings.syncMethod !== SyncMethod.UPLOAD_MIRROR && syncSettings.syncMethod !== SyncMethod.UPLOAD_ONLY
            ) {
                if (deleteEmptyFolder(localFolder)) {
                    if (fileState != null) {
                        syncStateStore.delete(fileState)
                        fileState = null
                    }
                    Logger.debug("Local folder deleted {}", localFolder.path)
                    SyncEventDb.addEvent(
                        eventDb,
                        syncSettings,
                        602,
                        localFolder.path,
                        null,
                        0,
                        null
                    )
                }
            }
            // Empty remote folders are removed unless the method is DOWNLOAD_MIRROR or
            // DOWNLOAD_ONLY. remoteFolder is set to null afterwards, and since both create
            // branches below require removeEmptyFolders off, this deletion isn't undone.
            if (remoteFolder != null && syncSettings.removeEmptyFolders && syncSettings.syncMethod !== SyncMethod.DOWNLOAD_MIRROR &&
                syncSettings.syncMethod !== SyncMethod.DOWNLOAD_ONLY
            ) {
                if (deleteRemoteFolderIfEmpty(remoteFullPath)) {
                    if (fileState != null) {
                        syncStateStore.delete(fileState)
                        fileState = null
                    }
                    Logger.debug("Remote folder deleted {}", remoteFullPath)
                    SyncEventDb.addEvent(
                        eventDb,
                        syncSettings,
                        601,
                        null,
                        remoteFullPath,
                        0,
                        null
                    )
                    remoteFolder = null
                }
            }

            // decide whether to delete it or create it on the other side, if necessary
            if (localFolder.exists() && remoteFolder == null) {
                // user had deleted remote folder
                if (fileState != null && (syncSettings.syncMethod === SyncMethod.TWO_WAY ||
                            syncSettings.syncMethod === SyncMethod.DOWNLOAD_MIRROR)
                ) {
                    var deletedFolder = localFullPath
                    if (!deletedFolder.endsWith("/")) {
                        deletedFolder += "/"
                    }
                    // A trailing slash is added before comparing with localFolderPath, ignoring
                    // case, so the pair's root folder itself is never deleted here.
                    if (!deletedFolder.equals(syncSettings.localFolderPath, ignoreCase = true)) {
                        if (deleteEmptyFolder(localFolder)) {
                            syncStateStore.delete(fileState)
                            fileState = null
                            Logger.debug("Local folder deleted {}", localFolder.path)
                            SyncEventDb.addEvent(
                                eventDb,
                                syncSettings,
                                602,
                                localFolder.path,
                                null,
                                0,
                                null
                            )
                        }
                    }
                } else if (!syncSettings.removeEmptyFolders && ((fileState == null && syncSettings.syncMethod === SyncMethod.TWO_WAY) ||
                            syncSettings.syncMethod === SyncMethod.UPLOAD_MIRROR || (fileState == null && syncSettings.syncMethod === SyncMethod.UPLOAD_ONLY))
                ) {
                    // exists on local, but not on remote
                    remoteFolder = remoteClient.getFolderMetadata(remoteFullPath)
                    // create folder on remote side
                    if (remoteFolder == null && !syncSettings.isLocalExcluded(localFolder) && !syncSettings.isPathExcluded(localFullPath) &&
                        !syncSettings.isPathExcluded(remoteFullPath) && syncSettings.matchesIncludes(localFolder.path)
                    ) {
                        try {
                            // A create that Dropbox refuses is recorded as an account event, then
                            // logged below; other remote errors stop the folder pass.
                            remoteFolder = remoteClient.createFolder(remoteFullPath)
                        } catch (e: NonFatalRemoteException) {
                            SyncEventDb.addAccountEvent(
                                remoteClient.account,
                                102,
                                e.message
                            )
                        }
                        // A failed create is only logged; remoteFolder stays null, so the final
                        // step drops any state row.
                        if (remoteFolder == null) {
                            Logger.error("Failed to create folder {}", remoteFullPath)
                        } else {
                            Logger.debug("Remote folder created {}", remoteFolder.path)
                            SyncEventDb.addEvent(
                                eventDb,
                                syncSettings,
                                401,
                                localFolder.path,
                                null,
                                0,
                                null
                            )
                        }
                    }
                }
            } else if (!localFolder.exists() && remoteFolder != null) {
                // user had deleted local folder
                if (fileState != null && (syncSettings.syncMethod === SyncMethod.TWO_WAY ||
                            syncSettings.syncMethod === SyncMethod.UPLOAD_MIRROR)
                ) {
                    var deletedFolder = remoteFullPath
                    if (!deletedFolder.endsWith("/")) {
                        deletedFolder += "/"
                    }
                    if (!deletedFolder.equals(syncSettings.remoteFolderPath, ignoreCase = true)) {
                        if (deleteRemoteFolderIfEmpty(remoteFullPath)) {
                            syncStateStore.delete(fileState)
                            fileState = null

                            Logger.debug("Remote folder deleted {}", remoteFullPath)
                            SyncEventDb.addEvent(
                                eventDb,
                                syncSettings,
                                601,
                                null,
                                remoteFullPath,
                                0,
                                null
                            )
                        }
                    }
                } else if (!syncSettings.removeEmptyFolders && ((fileState == null && syncSettings.syncMethod === SyncMethod.TWO_WAY) ||
                            syncSettings.syncMethod === SyncMethod.DOWNLOAD_MIRROR || (fileState == null && syncSettings.syncMethod === SyncMethod.DOWNLOAD_ONLY))
                ) {
                    // exists on remote, but not on local
                    if (!syncSettings.isLocalExcluded(localFolder) && !syncSettings.isPathExcluded(localFullPath) &&
                        !syncSettings.isPathExcluded(remoteFullPath) && syncSettings.matchesIncludes(localFolder.path)
                    ) {
                        // A failed mkdirs writes event 502 with the remote path, and the state row
                        // is later removed because the local folder doesn't exist.
                        if (localFolder.mkdirs()) {
                            Logger.debug("Local folder created {}", localFolder.path)
                            SyncEventDb.addEvent(
                                eventDb,
                                syncSettings,
                                501,
                                null,
                                remoteFolder.path,
                                0,
                                null
                            )
                        } else {
                            Logger.error("Can't create local folder {}", localFolder.path)
                            SyncEventDb.addEvent(
                                eventDb, syncSettings,
                                502,
                                null, remoteFolder.path, 0, null
                            )
                        }
                    }
                }
            }

            // Create sync db entry
            if (remoteFolder != null && localFolder.exists()) {
                Logger.debug(
                    "Updating sync timestamp in db for {} <=> {}",
                    localFolder.path, remoteFolder.path
                )

                if (fileState == null) {
                    fileState = FileState()
                }

                fileState.updateLocal(localFolder)
                fileState.updateRemote(remoteFolder)
                fileState.syncedAt = System.currentTimeMillis()
                syncStateStore.save(fileState)
            } else if (fileState != null) {
                syncStateStore.delete(fileState)
            }
        }
        // Same 18-hour PREF_LAST_UPDATED_AT gate as the check near the start of runSync, here
        // driven by progress.runDailyCheck.
        if (progress.runDailyCheck) {
            val pref = PreferenceHolder.get()
            val currentDate = System.currentTimeMillis()
            val lastUpdatedDate = pref.prefs.getLong(
                "PREF_LAST_UPDATED_AT",
                -1
            )
            // at most once every 18 hours
            if (lastUpdatedDate < (currentDate - 18 * 3600 * 1000L)) {
                FolderPairRegistry.updateFolderPairs(ArrayList())
                pref.setLastUpdatedAt(currentDate)
            }
        }

        // Temp cleanup runs only when the pass got this far without throwing, and it covers every
        // folder under localPath, including name probes left by the download phase.
        deleteOrphanedTempFiles(localPath)
    }

    companion object {
        /**
         * Shared by all runners through the companion object; JvmField makes it a static field for
         * Java.
         */
        @JvmField
        val idCounter = AtomicInteger()

        @JvmField
        val pendingCounter = AtomicInteger()

        // Deletes an empty local folder. A lone .DS_Store is removed, but the folder itself
        // is left for a later pass.
        fun deleteEmptyFolder(folder: LocalFile): Boolean {
            var entries = folder.listFiles(null)
            if (entries != null && entries.size == 1 && entries[0].name == ".DS_Store") {
                entries[0].delete()
                entries = null
            }

            return if (entries != null && entries.isEmpty()) {
                folder.delete()
            } else {
                false
            }
        }

        /**
         * Walks dirName recursively and deletes every regular file whose name starts with ".#".
         * Directories are entered whatever their name, a failed delete is only logged, and an
         * unreadable directory is skipped.
         */
        fun deleteOrphanedTempFiles(dirName: String) {
            val fileNames = File(dirName).list()
            if (fileNames != null) {
                for (name in fileNames) {
                    val child = File(dirName, name)

                    if (name.startsWith(".#") && child.isFile) {
                        val deleted = LocalFile(child).delete()
                        if (deleted) {
                            Logger.debug("Deleted orphaned temp file {}", child.path)
                        } else {
                            Logger.debug("Failed to delete orphaned temp file {}", child.path)
                        }
                    } else if (child.isDirectory) {
                        deleteOrphanedTempFiles(child.path)
                    }
                }
            }
        }

        // Strips a leading BOM and surrounding whitespace from the file name,
        // renaming through a temporary name. An existing file of either name is never replaced,
        // and a failed second rename moves the file back to its old name.
        @JvmStatic
        fun normalizeLocalFileName(localFile: LocalFile): LocalFile {
            val oldPath = localFile.path
            val oldName = localFile.name
            // The BOM is stripped first and the result trimmed. For example, " a.txt " becomes
            // "a.txt", and it is renamed through "a.txt.tmp".
            val newName = (if (oldName.startsWith("\ufeff")) oldName.substring(1) else oldName).trim()
            if (newName != oldName) {
                val newPath = File(localFile.parent, newName).path
                val tmpPath = File(localFile.parent, newName + ".tmp").path
                val tmpFile = LocalFile(tmpPath)

                // If the target or the temp name already exists, or the first rename fails,
                // nothing moves, and the method warns and returns the original file.
                if (!File(newPath).exists() && !tmpFile.exists() && localFile.renameTo(tmpPath)) {
                    if (tmpFile.renameTo(newPath)) {
                        Logger.warn("Fixed local file name {} => {}", oldPath, newPath)
                        return LocalFile(newPath)
                    }
                    // The result of this restore rename is not checked, and the warning below is
                    // logged either way.
                    tmpFile.renameTo(oldPath)
                }
                Logger.warn("Failed to fix local file name {} => {}", oldPath, newPath)
            }

            return localFile
        }
    }
}

/**
 * Queues [task] on this pool; false once a failed task has shut the pool down, so the caller stops
 * queueing and throws that task's error after the pool has stopped.
 */
private fun ExecutorService.tryExecute(task: () -> Unit): Boolean =
    try {
        // newFixedThreadPool uses an unbounded queue, so execute is rejected only after the pool
        // has been shut down, which happens here when a task fails.
        execute(task)
        true
    } catch (e: RejectedExecutionException) {
        false
    }
