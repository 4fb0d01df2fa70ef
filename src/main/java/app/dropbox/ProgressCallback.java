package app.dropbox;

import com.dropbox.core.util.IOUtil;

/** Passes the byte count of an upload (kind 1) or download (kind 2) to the file's tracker. */
public final class ProgressCallback implements IOUtil.ProgressListener {
    private final TransferTracker tracker;
    public final int kind;

    public ProgressCallback(TransferTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void onProgress(long bytesWritten) {
        tracker.update(bytesWritten);
    }
}
