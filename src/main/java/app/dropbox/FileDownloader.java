/*
 * Streams one remote revision into a local file through the Dropbox client of the entry's
 * connection. It turns Dropbox, I/O and cancel failures into the sync's RemoteException family, so
 * the caller handles a single exception type.
 */
package app.dropbox;

import com.cylenex.autosync.sync.remote.NonFatalRemoteException;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.cylenex.autosync.sync.remote.SkipGoogleDocsRemoteException;
import com.cylenex.autosync.sync.remote.UserCancelException;
import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.RateLimitException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.files.DownloadError;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Downloads a remote file's revision to a local file (files/download), for the sync. */
public final class FileDownloader {
    private final DropboxConnection connection;

    public FileDownloader(DropboxConnection connection) {
        this.connection = connection;
    }

    /**
     * Writes the entry's revision to target, reporting the bytes received. An entry without
     * downloadable content is skipped (SkipGoogleDocsRemoteException); a file gone from the server
     * is non-fatal; a cancelled sync stops the transfer with a UserCancelException cause.
     */
    public void download(RemoteEntry remote, File target, IOUtil.ProgressListener listener) throws RemoteException {
        // Checked before any stream is opened, so a non-downloadable entry never creates or
        // truncates target.
        if (remote.metadata instanceof FileMetadata && !((FileMetadata) remote.metadata).getIsDownloadable()) {
            throw new SkipGoogleDocsRemoteException("Can't download " + remote.getPath() + ": no downloadable content");
        }
        // The client is chosen by the entry's own path, while the request itself uses the path
        // converted to Dropbox form.
        String path = RemoteRootEntry.Companion.toDropboxPath(remote.getPath());
        // Try-with-resources closes the downloader first and then the output stream, even when the
        // transfer throws part-way.
        try (OutputStream out = new FileOutputStream(target);
             DbxDownloader<FileMetadata> downloader = connection.clientFor(remote.getPath()).files()
                     .downloadBuilder(path).withRev(remote.rev()).start()) {
            downloader.download(out, bytes -> {
                // The shared cancel flag is read on each progress report, so cancelling stops the
                // transfer at the next report rather than at once. The exception ends download and
                // is caught below.
                if (SyncProgress.getInstance().cancelled) {
                    throw new UserCancelException();
                }
                if (listener != null) {
                    listener.onProgress(bytes);
                }
            });
        } catch (DownloadErrorException e) {
            DownloadError error = e.errorValue;
            // Only a path error, such as the file no longer being there, becomes non-fatal. Every
            // other download error fails the item as a plain RemoteException.
            if (error.isPath()) {
                throw new NonFatalRemoteException("Can't download " + remote.getPath() + " (" + error + ")", e);
            }
            throw new RemoteException(e);
        } catch (RateLimitException e) {
            throw new RemoteException("Server too busy, try again later", e);
        } catch (DbxException | IOException e) {
            throw new RemoteException(e);
        } catch (UserCancelException e) {
            throw new RemoteException(e);
        }
    }
}
