package app.dropbox;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;

/**
 * One synced file or folder of a folder pair, as it was on both sides when last synced. A row
 * exists only after a confirmed transfer or a confirmed same-content match; it is what tells
 * "deleted on the other side" apart from "new on this side".
 */
public final class FileState {
    /** Time shifts under this many ms count as unchanged (FAT stores times in 2-s steps). */
    static final long TIME_TOLERANCE_MS = 2000L;

    /** Row id, -1 until saved. */
    public long id = -1L;
    @Nullable
    public String localParent;
    @Nullable
    public String localName;
    public long localSize;
    public long localModified;
    @Nullable
    public String remoteParent;
    @Nullable
    public String remoteName;
    public long remoteSize;
    @Nullable
    public String rev;
    @Nullable
    public String contentHash;
    /** When the item was last confirmed in sync (ms). */
    public long syncedAt;

    /**
     * True when the local file's size or time differs from the row. A shift of one hour
     * (daylight saving on FAT cards), within the tolerance, counts as unchanged.
     */
    public boolean isLocalChanged(LocalFile file) {
        if (file.length() != localSize) {
            return true;
        }
        long diff = Math.abs(file.lastModified() - localModified);
        return diff > TIME_TOLERANCE_MS && Math.abs(diff - DateUtils.HOUR_IN_MILLIS) > TIME_TOLERANCE_MS;
    }

    /** True when the remote entry's revision, size or content hash differs from the row. */
    public boolean isRemoteChanged(RemoteEntry entry) {
        return (rev != null && entry.rev() != null && !rev.equals(entry.rev())) || entry.getSize() != remoteSize
                || (contentHash != null && entry.contentHash() != null && !contentHash.equalsIgnoreCase(entry.contentHash()));
    }

    /** Records the local side: parent, name, size (0 for folders) and time. */
    public void updateLocal(LocalFile file) {
        localParent = file.getParent();
        localName = file.getName();
        localSize = file.isDirectory() ? 0L : file.length();
        localModified = file.lastModified();
    }

    /** Records the remote side: parent, name, size, revision and content hash. */
    public void updateRemote(RemoteEntry entry) {
        remoteParent = entry.parentPath;
        remoteName = entry.getName();
        remoteSize = entry.getSize();
        rev = entry.rev();
        contentHash = entry.contentHash();
    }
}
