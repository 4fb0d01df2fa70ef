package app.dropbox;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Asks the media scanner to index a downloaded file, so galleries and players see it. */
public final class MediaScannerNotifier {
    public MediaScannerNotifier(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
