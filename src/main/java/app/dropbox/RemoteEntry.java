package app.dropbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;

/**
 * One remote file or folder: the Dropbox metadata plus the app-side parent path, which may carry
 * a team-space prefix ("/team:") that Dropbox's own paths don't have.
 */
public final class RemoteEntry {
    /** The app-side path of the folder holding this entry ("" for the root itself). */
    @NonNull
    public final String parentPath;
    @NonNull
    public final Metadata metadata;

    public RemoteEntry(@NonNull String parentPath, @NonNull Metadata metadata) {
        this.parentPath = parentPath;
        this.metadata = metadata;
    }

    /**
     * The app-side path: parent and name joined with "/", except under a team root ending in ':'
     * ("/team:" and "Docs" give "/team:Docs").
     */
    @NonNull
    public String getPath() {
        if (parentPath.endsWith(":")) {
            return parentPath + metadata.getName();
        }
        return new File(parentPath, metadata.getName()).getPath();
    }

    @NonNull
    public String getName() {
        return metadata.getName();
    }

    /** The file size in bytes; 0 for folders. */
    public long getSize() {
        return metadata instanceof FileMetadata ? ((FileMetadata) metadata).getSize() : 0L;
    }

    /** The file revision, null for folders. */
    @Nullable
    public String rev() {
        return metadata instanceof FileMetadata ? ((FileMetadata) metadata).getRev() : null;
    }

    /** Dropbox's content hash (hex), null for folders. */
    @Nullable
    public String contentHash() {
        return metadata instanceof FileMetadata ? ((FileMetadata) metadata).getContentHash() : null;
    }

    /** The client modification time in ms (the local mtime that was uploaded); 0 for folders. */
    public long modifiedTime() {
        return metadata instanceof FileMetadata ? ((FileMetadata) metadata).getClientModified().getTime() : 0L;
    }

    @Override
    public String toString() {
        return "RemoteEntry{" + getPath() + "}";
    }
}
