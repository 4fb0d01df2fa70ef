/*
 * Moves single files between a local folder tree and the remote store for one folder pair, and
 * keeps a per-file sync record and an event log in step with each transfer. Downloads check size
 * limits and free space, then write into a hidden temp file, either from the network or from an
 * identical local copy found by content hash. They verify the temp file's size and hash, move it
 * into place, set its modification time and notify the media scanner. Uploads reuse a remote copy
 * with the same content when one is found, create the parent folder on demand through a shared
 * folder cache, and count as done only when the reported size matches. Either direction can delete
 * its source afterwards when the folder pair's method asks for it and no sync delay is set, while
 * downloadItem and uploadFile turn non-fatal and missing-file failures into events and let other
 * remote errors propagate.
 */
package app.dropbox;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.autosync.sync.remote.NonFatalRemoteException;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.cylenex.autosync.sync.remote.SkipGoogleDocsRemoteException;
import com.cylenex.autosync.syncevent.SyncEventDb;
import com.cylenex.dropsync.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;

public final class FileSyncTransfer {
    /**
     * Accepts names of one or more characters drawn only from ASCII letters, digits, hyphen,
     * underscore, dot and space; "a b.txt" matches, while "é.txt" or an empty string do not.
     */
    public static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile("^[-_. a-zA-Z0-9]+$");

    /**
     * Runner that owns this transfer; it supplies the remote client and the analyzer used to remap
     * parent folders on both sides.
     */
    public final SyncRunner remote;
    public final FolderPair settings;
    public final SyncItemDb syncItemDb;
    public final SyncEventDb eventDb;
    /**
     * Chooses which size cap downloadFile enforces: largeFileLimit() when true, fileLimit()
     * otherwise.
     */
    public final boolean useLargeFileLimit;

    /**
     * Progress counters from SyncProgress.getInstance(); the transfer methods below increment its
     * download, upload and deletion counts.
     */
    public final SyncProgress stats;
    public final DropboxConnection client;

    public final Context context;

    public FileSyncTransfer(SyncRunner remote, FolderPair settings, SyncItemDb syncItemDb, SyncEventDb eventDb, boolean useLargeFileLimit) {
        this.remote = remote;
        this.settings = settings;
        this.syncItemDb = syncItemDb;
        this.eventDb = eventDb;
        this.useLargeFileLimit = useLargeFileLimit;

        // The application context is read once here and kept for string resources; when it is
        // missing the failure is reported and construction aborts with a NullPointerException, so
        // no instance exists without a context.
        Context appContext = AppContext.context;
        if (appContext == null) {
            Failures.illegalState("AppContext.get() should never return null");
            throw new NullPointerException();
        }
        this.context = appContext;
        this.stats = SyncProgress.getInstance();
        this.client = remote.getRemoteClient();
    }

    /**
     * Deletes a file or a whole directory tree and returns how many entries were removed, files
     * and folders alike. Example: a folder holding two files and an empty subfolder yields 4 (two
     * files, 1 from the recursive call for the subfolder, then the folder itself). A path that
     * does not exist yields 0.
     */
    public final int deleteLocal(LocalFile file) {
        int removeCount = 0;

        if (!file.exists()) {
            return 0;
        }

        String fullPath = file.path;
        if (file.isDirectory()) {
            // A null listing is treated as an empty folder, so the folder itself is still tried
            // below.
            LocalFile[] files = file.listFiles(null/*filter*/);
            if (files == null) {
                files = new LocalFile[0];
            }

            for (int i = 0; i < files.length; i++) {
                LocalFile f;
                try {
                    f = files[i];
                } catch (ArrayIndexOutOfBoundsException e) {
                    Failures.noSuchElement(e.getMessage());
                    return 0;
                }
                String path = f.path;
                if (f.isDirectory()) {
                    // Subfolders are handled by recursion, whose own final block deletes the
                    // subfolder and cleans up its media entries, sync record and event, so nothing
                    // else is done for directories in this loop.
                    removeCount += deleteLocal(f);
                } else if (f.delete()) {
                    // Each deleted file is also removed from the media store's audio, image and
                    // video tables by matching its absolute path in the _data column, so media
                    // apps stop listing it.
                    String[] args = {new File(path).getAbsolutePath()};
                    Context context = AppContext.context;
                    if (context == null) {
                        Failures.illegalState("AppContext.get() should never return null");
                        return 0;
                    }
                    ContentResolver cr = context.getContentResolver();
                    cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
                    cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
                    cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
                    Logger.info("Deleted local file {}", path);
                    removeCount++;

                    // The sync record is dropped so the file no longer counts as previously
                    // synced; event 602 is the same code uploadFile logs when it deletes a local
                    // file.
                    FileState item = syncItemDb.findByLocal(f.getParent(), f.getName());
                    if (item != null) {
                        syncItemDb.delete(item);
                    }

                    SyncEventDb.addEvent(eventDb, settings, 602, f.path, null, -1L, null);
                }
            }
        }

        // Runs for plain files as well as for the folder whose children were handled above,
        // applying the same media, record and event cleanup to the entry itself.
        if (file.delete()) {
            Logger.info("Deleted local file/dir {}", fullPath);
            String[] args = {new File(fullPath).getAbsolutePath()};
            Context context = AppContext.context;
            // A missing application context returns 0 here, so children already removed are not
            // counted in the result.
            if (context == null) {
                Failures.illegalState("AppContext.get() should never return null");
                return 0;
            }
            ContentResolver cr = context.getContentResolver();
            cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
            cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", args);
            cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", args);

            FileState item = syncItemDb.findByLocal(file.getParent(), file.getName());
            if (item != null) {
                syncItemDb.delete(item);
            }

            SyncEventDb.addEvent(eventDb, settings, 602, file.path, null, -1L, null);
            removeCount++;
        }

        return removeCount;
    }

    /**
     * uploadedFiles maps a local relative path, derived from the remote entry's path, to the
     * relative path of a second file under the same local root. When both files hold the same
     * bytes, or neither exists, the second one is deleted and dropped from uploadedFiles and
     * filesToUpload so it is not uploaded. Directories are not compared and leave everything
     * untouched.
     */
    public final void handleFalseConflict(RemoteEntry e, ArrayList<LocalFile> filesToUpload, Map<String, String> uploadedFiles) throws IOException {
        // Special case: delete False Conflict Backup
        String fullRemotePath = e.getPath();
        String localPathOnDb = settings.toLocalRelativePath(fullRemotePath);

        // No mapping means the downloaded entry has no paired file, so nothing is checked.
        String uploadLocalPath = uploadedFiles.get(localPathOnDb);

        if (uploadLocalPath != null) {
            File localFile = new File(settings.localRoot() + localPathOnDb);
            File serverFileFromItem = new File(settings.localRoot() + uploadLocalPath);

            // check if files are identical, then we should delete the Backup one
            boolean isFalseConflict;
            boolean isLocalFileExist = localFile.exists();
            boolean isServerFileFromItemExists = serverFileFromItem.exists();

            // Decision order: exactly one file missing means a real difference, both missing
            // counts as a false conflict, and equal lengths are required before any bytes are
            // read.
            if (isLocalFileExist != isServerFileFromItemExists) {
                isFalseConflict = false;
            } else if (!isLocalFileExist) {
                isFalseConflict = true;
            } else if (localFile.isDirectory() || serverFileFromItem.isDirectory()) {
                Logger.warn("Can't compare directories, only files");
                return;
            } else if (localFile.length() != serverFileFromItem.length()) {
                isFalseConflict = false;
            } else {
                InputStream input1 = null;
                InputStream input2 = null;
                try {
                    input1 = new FileInputStream(localFile);
                    input2 = new FileInputStream(serverFileFromItem);
                    BufferedInputStream buffer1 = new BufferedInputStream(input1);
                    BufferedInputStream buffer2 = new BufferedInputStream(input2);

                    isFalseConflict = true;
                    // The loop stops at the first differing byte or at the end of the first file;
                    // the second stream must then be at its end too, so a file that is only a
                    // prefix of the other is not taken as equal.
                    for (int expectedByte = buffer1.read(); -1 != expectedByte; expectedByte = buffer1.read()) {
                        if (expectedByte != buffer2.read()) {
                            isFalseConflict = false;
                            break;
                        }
                    }
                    if (isFalseConflict) {
                        isFalseConflict = buffer2.read() == -1;
                    }
                } finally {
                    // Only the underlying file streams are closed; the buffered wrappers around
                    // them need no separate close.
                    if (input1 != null) {
                        input1.close();
                    }
                    if (input2 != null) {
                        input2.close();
                    }
                }
            }

            if (isFalseConflict) {
                Logger.warn("False conflict detected: {}", serverFileFromItem.getPath());

                // Only the paired copy is deleted; the file at the entry's own local path stays.
                LocalFile l = new LocalFile(serverFileFromItem);
                l.delete();

                uploadedFiles.remove(localPathOnDb);
                // Only the first entry with the same path is removed, and the loop breaks right
                // after, so the list is never iterated again once changed.
                for (LocalFile localInServerFile : filesToUpload) {
                    if (Checks.areEqual(localInServerFile.path, serverFileFromItem.getPath())) {
                        filesToUpload.remove(localInServerFile);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Steps in order: size cap, free-space checks, resolving and creating the local parent,
     * choosing where the temp file lives, filling it from a local duplicate or the network,
     * verifying size and hash, moving it into place unless the local file already has the same
     * content, then updating counters, the sync record and the event log.
     * removeRemoteAfterDownload asks for the remote copy to be deleted afterwards, which happens
     * only when no sync delay is configured.
     */
    public final void downloadFile(TransferTracker tracker, RemoteEntry remote, boolean removeRemoteAfterDownload) throws RemoteException, IOException {
        long fileLimitInBytes = useLargeFileLimit ? settings.largeFileLimit() : settings.fileLimit();
        // A cap of zero or below disables the check; otherwise an entry above the cap is skipped
        // with event 732 and no exception.
        if (fileLimitInBytes > 0 && remote.getSize() > fileLimitInBytes) {
            Logger.warn("{} too large {}, skip", remote.getPath(), Dialogs.formatBytes(remote.getSize()));
            SyncEventDb.addEvent(eventDb, settings, 732, null, remote.getPath(), remote.getSize(), null);
            return;
        }

        String localRoot = settings.localRoot();
        long free = Dialogs.getFreeSpace(localRoot);
        // 256 * 1024 * 1024 = 268,435,456 bytes must stay free, and a negative free value skips
        // both checks. Example: with 300 MiB free and a 100 MiB file the first check passes (300
        // >= 256) but the second fails (300 < 356) and raises NonFatalRemoteException; with 200
        // MiB free the first check throws regardless of the file size.
        final long MIN_AVAILABLE_BYTES = 256 * 1024 * 1024L;
        if (free >= 0 && free < MIN_AVAILABLE_BYTES) {
            Logger.error("Device storage is almost full, only {} bytes left", free);
            SyncEventDb.postStatusMessage(context.getString(R.string.message_device_storage_is_full));
            // A nearly full device is raised through sneakyThrow as a plain checked Exception,
            // which none of the catch blocks in downloadItem handle, so it reaches downloadItem's
            // caller.
            throw sneakyThrow(new Exception("Device storage is almost full"));
        }
        if (free >= 0 && free < MIN_AVAILABLE_BYTES + remote.getSize()) {
            Logger.error("Not enough free space to store new file ({} bytes), only {} bytes left", remote.getSize(), free);
            SyncEventDb.postStatusMessage(String.format(context.getString(R.string.message_not_enough_free_space_to_download_new_file), Dialogs.formatBytes(remote.getSize())));
            throw new NonFatalRemoteException("Not enough free space to save new file");
        }

        Logger.info("Downloading {} {} bytes ...", remote.getPath(), remote.getSize());
        long started = System.currentTimeMillis();

        String remotePath = remote.getPath();
        // The mapping can consult syncItemDb, and the analyzer may redirect the parent folder to a
        // different path; the file name is kept and joined to the redirected folder.
        String localPath = settings.toLocalPath(remotePath, syncItemDb);
        LocalFile localFile = new LocalFile(localPath);

        String localPath2 = this.remote.analyzer.resolveLocalPath(localFile.getParent());
        if (!localPath2.equals(localFile.getParent())) {
            String fileName = localFile.getName();
            localFile = new LocalFile(new File(localPath2, fileName));
        }

        // The parent is built to match how localFile is backed: from its java.io.File, from its
        // document's parent, or from the path string alone.
        LocalFile parent;
        if (localFile.file != null) {
            File p = localFile.file.getParentFile();
            parent = new LocalFile(p, p.getPath());
        } else if (localFile.document != null) {
            String p = new File(localFile.path).getParent();
            parent = new LocalFile(p, localFile.document.parent);
        } else {
            parent = new LocalFile(new File(localFile.path).getParent());
        }

        if (!parent.exists()) {
            // A failed mkdirs is tolerated when the folder exists afterwards, e.g. when something
            // else created it between the two calls.
            if (!parent.mkdirs() && !parent.exists()) {
                throw new NonFatalRemoteException("Can't create local folder: " + parent.path);
            }
        } else if (!parent.isDirectory()) {
            throw new NonFatalRemoteException("Expected this to be a folder but it is not: " + parent.path);
        }

        // The target counts as removable storage when its lower-cased parent path contains one of
        // the removable storage roots or the configured local folder name, ignoring case; only
        // such targets get the write probe below.
        boolean isUnderSdCard = false;
        String pathLowerCase = parent.path.toLowerCase(Locale.getDefault());
        Set<String> allExternalPaths = PreferenceHolder.get().getRemovableStorageRoots().keySet();
        for (String sdCard : allExternalPaths) {
            if (StringsKt.contains(pathLowerCase, sdCard.toLowerCase(Locale.getDefault()), false)) {
                isUnderSdCard = true;
                break;
            }
        }

        // also check whether the target folder is under the configured local directory
        if (!isUnderSdCard) {
            String localDirLowerCase = Prefs.getLocalDirName();
            if (localDirLowerCase != null) {
                isUnderSdCard = StringsKt.contains(pathLowerCase, localDirLowerCase.toLowerCase(Locale.getDefault()), false);
            }
        }

        boolean useTempDirectory = false;
        // Probes writability by creating, or when already present deleting, a small hidden file in
        // the parent; a failure or an IOException sends the temp file to another directory, and
        // the probe is removed in finally either way.
        if (isUnderSdCard) {
            File permissionTest = new File(parent.path, ".#ttxwrite.tst");
            try {
                boolean canWrite;
                if (permissionTest.exists()) {
                    canWrite = permissionTest.delete();
                } else {
                    canWrite = permissionTest.createNewFile();
                }
                if (!canWrite) {
                    useTempDirectory = true;
                }
            } catch (IOException e) {
                useTempDirectory = true;
            } finally {
                if (permissionTest.exists()) {
                    permissionTest.delete();
                }
            }
        }

        // The temp name is hidden and tied to the target name, e.g. photo.jpg is first written as
        // .#photo.jpg.tmp.
        String tempName = ".#" + localFile.getName() + ".tmp";
        File temp;
        if (useTempDirectory) {
            File tempDir = Dialogs.getExternalTempDir();
            if (tempDir != null) {
                long freeSpaceInBytes = Dialogs.getFreeSpace(tempDir.getPath());
                // The external temp directory is kept only while it has twice the file size plus
                // the 256 MiB reserve free, e.g. 456 MiB for a 100 MiB file; below that the cache
                // directory is used. A free value of zero or less keeps the external directory.
                if (freeSpaceInBytes > 0 && freeSpaceInBytes < (remote.getSize() * 2) + MIN_AVAILABLE_BYTES) {
                    tempDir = null;
                }
            }
            if (tempDir == null) {
                tempDir = Dialogs.getCacheDir();
            }
            temp = new File(tempDir, tempName);
        } else {
            temp = new File(parent.path, tempName);
        }

        boolean usedCopy = false;
        // When the sync database knows a local file with the same content hash that still exists,
        // has the remote size and rehashes to the same value ignoring case, its bytes are copied
        // into the temp file in 8 KiB chunks and the network download is skipped.
        if (remote.contentHash() != null) {
            FileState item = syncItemDb.findByContentHash(remote.contentHash());
            if (item != null) {
                File localFileDup = new File(item.localParent, Objects.requireNonNull(item.localName));
                LocalFile f = new LocalFile(localFileDup);
                if (f.exists() && f.length() == remote.getSize()) {
                    String localContentHash = DropboxConnection.digestOf(f);
                    if (StringsKt.equals(remote.contentHash(), localContentHash, true)) {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = f.openInputStream();
                            out = new FileOutputStream(temp);
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        }
                        usedCopy = true;
                        Logger.info("Reused local file with the same content hash: {}", f.path);
                    }
                }
            }
        }
        // Any exception from the downloader that is not already a RemoteException is wrapped in
        // one, so this step only fails with RemoteException.
        ProgressCallback trackerDownload = new ProgressCallback(tracker, 2);
        if (!usedCopy) {
            Logger.info("DropboxConnection.downloadFile {} (rev:{}) => {}", remote.getPath(), remote.rev(), temp.getPath());
            try {
                new FileDownloader(client).download(remote, temp, trackerDownload);
            } catch (Exception e) {
                if (e instanceof RemoteException) {
                    throw (RemoteException) e;
                }
                throw new RemoteException(e);
            }
        }

        // An existing temp file must match the remote size exactly, else event 502 and
        // NonFatalRemoteException; when the entry carries a hash and one can be computed locally,
        // the two must also match ignoring case.
        if (temp.exists()) {
            long downloadedFileSize = temp.length();
            boolean same;
            if (remote.getSize() != downloadedFileSize) {
                String errmsg = String.format(Locale.US,
                        "The size of downloaded file %s is %d, but it should be %d",
                        temp.getPath(), downloadedFileSize, remote.getSize());
                Logger.error("{}", errmsg);
                SyncEventDb.addEvent(eventDb, settings, 502, null, remote.getPath(), remote.getSize(), null);
                throw new NonFatalRemoteException(errmsg);
            } else if (remote.contentHash() != null) {
                LocalFile f = new LocalFile(temp);
                String localContentHash = DropboxConnection.digestOf(f);
                if (localContentHash != null && !StringsKt.equals(remote.contentHash(), localContentHash, true)) {
                    Logger.error("File content hash mismatch: {}. Expected: {}, actual: {}", remote.getName(),
                            remote.contentHash(), localContentHash);
                    throw new NonFatalRemoteException("File content hash mismatch");
                }
            }

            // the local file is left alone if its content equals the downloaded one
            try {
                // An IOException while comparing is treated as different content, so the download
                // replaces the local file.
                same = Dialogs.sameContent(localFile, temp);
            } catch (IOException e) {
                same = false;
                Logger.error("Can't compare file contents: {} <=> {}", localFile.path, temp.getPath());
            }

            if (!same) {
                // Temp file outside the target folder: the old file is deleted first and, if that
                // succeeds, its sync record by remote parent and name is dropped; the bytes are
                // then copied through localFile's own output stream, which also serves
                // document-backed targets.
                if (useTempDirectory) {
                    if (localFile.exists()) {
                        if (!localFile.delete()) {
                            Logger.warn("Can't delete existing old {}", localFile.path);
                        } else {
                            Logger.info("Deleted existing old {}", localFile.path);
                            FileState oldItem = syncItemDb.findByRemote(remote.parentPath, remote.getName());
                            if (oldItem != null) {
                                syncItemDb.delete(oldItem);
                            }
                        }
                    }
                    try {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = new FileInputStream(temp);
                            out = localFile.openOutputStream();
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        }
                    } catch (Exception e) {
                        throw new NonFatalRemoteException(e);
                    } finally {
                        // The temp copy is removed whether the copy succeeded or not, and any copy
                        // failure becomes NonFatalRemoteException.
                        temp.delete();
                    }

                    // The written length is checked against the downloaded length, and a short
                    // file is deleted so a partial copy is not left in place.
                    if (localFile.length() != downloadedFileSize) {
                        localFile.delete();
                        String errmsg = "Can't save " + localFile.path + ", expected size: " + downloadedFileSize + " bytes, actual: " + localFile.length() + " bytes";
                        Logger.error("{}", errmsg);
                        throw new NonFatalRemoteException(errmsg);
                    }
                } else {
                    // Temp file in the same folder: the old file is deleted and the temp file
                    // renamed over it; a failed rename raises NonFatalRemoteException.
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    if (!temp.renameTo(new File(localFile.path))) {
                        String errmsg = String.format(Locale.US, "Can't rename temp file to real filename after download: %s => %s", temp.getPath(), localFile.path);
                        Logger.error("{}", errmsg);
                        throw new NonFatalRemoteException(errmsg);
                    }
                }

                // Only a positive modified time is applied, and only file-backed targets can take
                // it; other targets log a warning.
                if (remote.modifiedTime() > 0) {
                    long time = remote.modifiedTime();
                    boolean corrected = localFile.file != null
                            ? localFile.file.setLastModified(time)
                            : false;

                    if (!corrected) {
                        Logger.warn("Fail to setLastModified for {}", localFile.path);
                    }
                }

                // check if we need to run media scanner for the newly downloaded file
                File file = new File(localFile.path);
                // The media scanner is notified only when no folder from the file's parent up to
                // the filesystem root holds a .nomedia file.
                File dir = file.getParentFile();
                final String NO_MEDIA = ".nomedia";
                boolean noMedia = false;
                while (dir != null) {
                    if (new File(dir, NO_MEDIA).exists()) {
                        noMedia = true;
                        break;
                    }
                    dir = dir.getParentFile();
                }
                if (!noMedia) {
                    Context context = AppContext.context;
                    if (context == null) {
                        Failures.illegalState("AppContext.get() should never return null");
                        // Returning here skips the counter, sync record and event updates below
                        // even though the file is already in place.
                        return;
                    }
                    new MediaScannerNotifier(context, file);
                }
            } else {
                // Identical content leaves the existing file and its timestamp as they are; only
                // the temp file is removed, and the download is still counted and recorded below.
                Logger.info("Downloaded file is same as local file {}", localFile.path);
                temp.delete();
            }

            stats.downloadedFileCount++;
            // The sync record keyed by remote parent and name is updated or created, then filled
            // from both sides so later runs see the pair as synced at this moment.
            FileState item = syncItemDb.findByRemote(remote.parentPath, remote.getName());
            if (item == null) {
                item = new FileState();
            }
            item.updateLocal(localFile);
            item.updateRemote(remote);
            item.syncedAt = System.currentTimeMillis();
            syncItemDb.save(item);

            SyncEventDb.addEvent(eventDb, settings, 501, localFile.path, remote.getPath(), remote.getSize(), null);

            // The remote entry is deleted only if its metadata still exists; the record is then
            // dropped and event 601 logged. A RemoteException here is logged and posted as account
            // error 102 but does not fail the download.
            if (removeRemoteAfterDownload && settings.syncDelay() <= 0) {
                try {
                    String remoteFilePath = remote.getPath();
                    if (client.getEntryMetadata(remoteFilePath) != null) {
                        client.deleteEntry(remote.getPath());
                    }
                    item = syncItemDb.findByRemote(remote.parentPath, remote.getName());
                    if (item != null) {
                        syncItemDb.delete(item);
                    }
                    stats.deletedRemoteFileCount++;
                    SyncEventDb.addEvent(eventDb, settings, 601, null, remote.getPath(), remote.getSize(), null);
                } catch (RemoteException e) {
                    Logger.error("Failed to delete remote {}", remote.getPath(), e);
                    SyncEventDb.postAccountError(client.account, 102, e.getLocalizedMessage());
                }
            }

            // Speed is in bytes per second: 5,000,000 bytes in 2,000 ms gives 5,000,000 * 1000 /
            // 2000 = 2,500,000; Math.max keeps a 0 ms transfer from dividing by zero.
            final long elapsed = System.currentTimeMillis() - started;
            Logger.info("Downloaded {} {} bytes {}ms {}", remote.getPath(), localFile.length(), elapsed,
                    Dialogs.formatSpeed((localFile.length() * 1000) / Math.max(elapsed, 1)));
        } else {
            // No temp file after the download step is logged as event 502 and raised as
            // NonFatalRemoteException.
            String errmsg = String.format(Locale.US, "Newly downloaded file should be stored in %s but we don't see it", temp.getPath());
            Logger.error("{}", errmsg);
            SyncEventDb.addEvent(eventDb, settings, 502, null, remote.getPath(), remote.getSize(), null);
            throw new NonFatalRemoteException(errmsg);
        }
    }

    /**
     * Runs one download and, only if it completes, the false-conflict check. cachedFile
     * contributes only its parent path, for log messages. Failures become events: 734 for the skip
     * exception, 502 with the message for non-fatal errors, and 502 for missing files; other
     * remote errors and most IOExceptions are rethrown.
     */
    public final void downloadItem(TransferTracker trackerDownload, File cachedFile, RemoteEntry downloadRemote, ArrayList<LocalFile> filesToUpload, Map<String, String> uploadedFiles) throws RemoteException, IOException {
        String localPathOnServer = cachedFile.getParentFile().getPath();
        try {
            // The remote copy is removed after download only for DOWNLOAD_THEN_DELETE.
            downloadFile(trackerDownload, downloadRemote, settings.syncMethod() == SyncMethod.DOWNLOAD_THEN_DELETE);
            handleFalseConflict(downloadRemote, filesToUpload, uploadedFiles);
        } catch (SkipGoogleDocsRemoteException e) {
            Logger.error("Failed to download file {} => {}", downloadRemote.getPath(), localPathOnServer, e);
            SyncEventDb.addEvent(eventDb, settings, 734, null, downloadRemote.getPath(), downloadRemote.getSize(), e.getLocalizedMessage());
        } catch (NonFatalRemoteException e) {
            Logger.error("Failed to download file {} => {}", downloadRemote.getPath(), localPathOnServer, e);
            SyncEventDb.addEvent(eventDb, settings, 502, null, downloadRemote.getPath(), downloadRemote.getSize(), e.getLocalizedMessage());
        } catch (RemoteException e) {
            Logger.error("Failed to download file {} => {}", downloadRemote.getPath(), localPathOnServer, e);
            SyncEventDb.addEvent(eventDb, settings, 502, null, downloadRemote.getPath(), downloadRemote.getSize(), null);
            // A remote failure caused by FileNotFoundException is recorded and swallowed; any
            // other cause is rethrown after the event.
            if (!(e.getCause() instanceof FileNotFoundException)) {
                throw e;
            }
        } catch (FileNotFoundException e) {
            Logger.error("Failed to download file {} => {}", downloadRemote.getPath(), localPathOnServer, e);
            SyncEventDb.addEvent(eventDb, settings, 502, null, downloadRemote.getPath(), downloadRemote.getSize(), null);
        } catch (IOException e) {
            String msg = e.getMessage();
            // An IOException is swallowed only when its message is exactly three characters,
            // contains a 4 and is not "401": "404" or "429" are ignored silently, while "401",
            // "500", a longer message or null are rethrown.
            if (msg == null || msg.equals("401") || !StringsKt.contains(msg, "4", false) || msg.length() != 3) {
                throw e;
            }
        }
    }

    /**
     * A record whose remoteSize equals the local length must exist before the file is hashed, so
     * no hashing happens when no synced file has that size; the hash lookup itself is not limited
     * to that size. The candidate's remote path is then fetched, and it is returned only if the
     * server reports the same size and an equal hash ignoring case; otherwise, or on any fetch
     * error, the result is null.
     */
    public final RemoteEntry findRemoteByContent(LocalFile localFile) {
        RemoteEntry entry = null;
        FileState fs = null;

        long fileSize = localFile.length();
        // The raw query runs while holding syncItemDb's monitor, only the first matching row is
        // read, and the cursor is closed in finally.
        synchronized (syncItemDb) {
            SQLiteDatabase db = syncItemDb.db;
            Cursor cursor = db.query("SyncItems", syncItemDb.columns, "remoteSize = ?", new String[]{String.valueOf(fileSize)},
                    null, null, null, null);
            try {
                fs = cursor.moveToFirst() ? SyncItemDb.fromCursor(cursor) : null;
            } finally {
                cursor.close();
            }
        }
        if (fs != null) {
            String localFileContentHash = DropboxConnection.digestOf(localFile);
            if (localFileContentHash != null) {
                fs = syncItemDb.findByContentHash(localFileContentHash);
                if (fs != null) {
                    File f = new File(fs.remoteParent, Objects.requireNonNull(fs.remoteName));
                    String path = f.getPath();
                    try {
                        entry = client.getEntryMetadata(path);
                        if (entry != null) {
                            if (entry.getSize() == localFile.length() && localFileContentHash.equalsIgnoreCase(entry.contentHash())) {
                                return entry;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("Can't fetch RemoteEntry for {}", path, e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Folder entries are cached in existingFolders by remote parent path; a miss looks the folder
     * up and creates it if absent while holding the client's monitor. A remote entry with
     * identical content, if found, is passed to the client's upload call along with the folder.
     */
    public final void uploadFile(TransferTracker trackerUpload, LocalFile localFile, HashMap<String, RemoteEntry> existingFolders) {
        // The name is normalized first, so every path below, the sync record and the events use
        // the normalized file.
        localFile = SyncRunner.normalizeLocalFileName(localFile);
        Logger.info("Uploading {} {} bytes ...", localFile.path, localFile.length());
        long started = System.currentTimeMillis();

        String localPath = settings.toRemoteRelativePath(localFile.path);
        String remotePath = settings.remoteRoot() + localPath;
        String parentPath = this.remote.analyzer.resolveRemotePath(new File(remotePath).getParent());
        // The size is captured before the upload; success later means the server reports exactly
        // this size.
        long expectedSize = localFile.length();
        RemoteEntry remote = null;
        try {
            RemoteEntry localContentInServer = findRemoteByContent(localFile);
            RemoteEntry folder = existingFolders.get(parentPath);
            if (folder == null) {
                synchronized (client) {
                    folder = client.getFolderMetadata(parentPath);
                    if (folder == null) {
                        folder = client.createFolder(parentPath);
                    }
                    existingFolders.put(parentPath, folder);
                }
            }
            remote = client.uploadFile(folder, localFile, localContentInServer
                    , new ProgressCallback(trackerUpload, 1)
            );
        } catch (NonFatalRemoteException e) {
            Logger.error("Failed to upload file {} => {}", localFile.path, parentPath, e);
            SyncEventDb.addEvent(eventDb, settings, 403, localFile.path, null, localFile.length(), e.getLocalizedMessage());
            return;
        } catch (RemoteException e) {
            // A remote failure caused by a missing local file, such as one removed during the
            // upload, becomes event 101; any other remote failure is rethrown unchecked through
            // sneakyThrow, since this method declares no exceptions.
            if (!(e.getCause() instanceof FileNotFoundException)) {
                throw sneakyThrow(e);
            }
            Logger.warn("User deleted file under our feet {}", localFile.path, e);
            SyncEventDb.addEvent(eventDb, settings, 101, localFile.path, null, localFile.length(), context.getString(R.string.message_file_does_not_exist_anymore));
            return;
        }

        // Three outcomes: a matching size counts the upload, saves the record found by local
        // parent and name and logs event 401; no entry or a different size both log event 403 with
        // the same message.
        if (remote != null && remote.getSize() == expectedSize) {
            stats.uploadedFileCount++;
            stats.notifyChanged();

            FileState item = syncItemDb.findByLocal(localFile.getParent(), localFile.getName());
            if (item == null) {
                item = new FileState();
            }
            item.updateLocal(localFile);
            item.updateRemote(remote);
            item.syncedAt = System.currentTimeMillis();
            syncItemDb.save(item);

            SyncEventDb.addEvent(eventDb, settings, 401, localFile.path, remote.getPath(), remote.getSize(), null);

            final long elapsed = System.currentTimeMillis() - started;
            Logger.info("Uploaded {} {} bytes {}ms {}", localFile.path, localFile.length(), elapsed,
                    Dialogs.formatSpeed((localFile.length() * 1000) / Math.max(elapsed, 1)));

            // Upload-then-delete with no sync delay removes the local file; if deletion fails the
            // method returns and keeps the record just saved, otherwise the record is dropped and
            // event 602 logged with the pre-upload size.
            if (settings.syncMethod() == SyncMethod.UPLOAD_THEN_DELETE && settings.syncDelay() <= 0) {
                Logger.info("Deleting local {}", localFile.path);
                if (!localFile.delete()) {
                    return;
                }
                item = syncItemDb.findByLocal(localFile.getParent(), localFile.getName());
                if (item != null) {
                    syncItemDb.delete(item);
                }
                stats.deletedLocalFileCount++;
                SyncEventDb.addEvent(eventDb, settings, 602, localFile.path, null, expectedSize, null);
            }
        } else if (remote == null) {
            Logger.error("Huh? Cannot fetch metadata for the file we just uploaded {} => {}", localFile.path, settings.remoteRoot() + localPath);
            SyncEventDb.addEvent(eventDb, settings, 403, localFile.path, null, localFile.length(), context.getString(R.string.message_cloud_rejects_too_large_file));
        } else {
            Logger.error("File was uploaded successfully but server reports bad file size {} ({}) => {} ({})",
                    localFile.path, localFile.length(), settings.remoteRoot() + localPath, remote.getSize());
            SyncEventDb.addEvent(eventDb, settings, 403, localFile.path, null, localFile.length(), context.getString(R.string.message_cloud_rejects_too_large_file));
        }
    }

    /** {@link #downloadItem} with a progress tracker for the file (SyncRunner's call). */
    public final void downloadFile(RemoteEntry entry, File targetFile, ArrayList<LocalFile> toUpload, Map<String, String> renames) throws RemoteException, IOException {
        TransferTracker tracker = new TransferTracker(stats, true, entry.getPath(), entry.getSize());
        try {
            downloadItem(tracker, targetFile, entry, toUpload, renames);
        } finally {
            // finish runs in finally so the tracker is closed even when downloadItem rethrows.
            tracker.finish();
        }
    }

    /** {@link #uploadFile(TransferTracker, LocalFile, HashMap)} with a progress tracker (SyncRunner's call). */
    public final void uploadFile(LocalFile file, HashMap<String, RemoteEntry> folderCache) {
        TransferTracker tracker = new TransferTracker(stats, false, file.path, file.length());
        try {
            uploadFile(tracker, file, folderCache);
        } finally {
            // As with downloads, the tracker is finished even when the upload throws unchecked.
            tracker.finish();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so a checked
        // exception escapes methods that do not declare it; the RuntimeException return type lets
        // callers write throw sneakyThrow(e) so the compiler sees a terminating statement.
        throw (T) thrown;
    }
}
