package app.dropbox;

/**
 * Feeds the byte progress of one file transfer into {@link SyncProgress}: the file is put in
 * focus and its size added to the run's total when the tracker is made; {@link #update} moves the
 * transferred bytes; {@link #finish} counts the file as fully done.
 */
public final class TransferTracker {
    private final SyncProgress progress;
    private final boolean download;
    private final long size;
    private long reported;

    public TransferTracker(SyncProgress progress, boolean download, String path, long size) {
        this.progress = progress;
        this.download = download;
        this.size = Math.max(size, 0L);
        progress.fileInFocus = path;
        synchronized (progress) {
            if (download) {
                progress.downloadBytesTotal += this.size;
            } else {
                progress.uploadBytesTotal += this.size;
            }
        }
        progress.notifyChanged();
    }

    /** The transfer has moved bytesSoFar bytes of this file. */
    public void update(long bytesSoFar) {
        long now = Math.min(Math.max(bytesSoFar, 0L), size);
        long delta;
        synchronized (this) {
            delta = now - reported;
            reported = now;
        }
        if (delta != 0) {
            synchronized (progress) {
                if (download) {
                    progress.downloadedBytes += delta;
                } else {
                    progress.uploadedBytes += delta;
                }
            }
            progress.notifyChanged();
        }
    }

    /** The transfer has ended: the file's whole share counts as done. */
    public void finish() {
        update(size);
    }
}
