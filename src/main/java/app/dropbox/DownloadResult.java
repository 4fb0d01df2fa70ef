package app.dropbox;

import com.dropbox.core.DbxDownloader;

import java.io.InputStream;

/** A started download: the file's metadata and its content stream. */
public final class DownloadResult extends DbxDownloader<Object> {
    public DownloadResult(Object result, InputStream body) {
        super(result, body);
    }
}
