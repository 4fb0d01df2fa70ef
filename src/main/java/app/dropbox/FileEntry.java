package app.dropbox;

import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.files.ExportInfo;
import com.dropbox.core.v2.files.FileLockMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FileSharingInfo;
import com.dropbox.core.v2.files.MediaInfo;
import com.dropbox.core.v2.files.SymlinkInfo;

import java.util.Date;
import java.util.List;

/** A file's metadata as read back from the remote-entry cache. */
public final class FileEntry extends FileMetadata {
    public FileEntry(String name, String id, Date clientModified, Date serverModified, String rev, long size,
            String pathLower, String pathDisplay, String parentSharedFolderId, String previewUrl, MediaInfo mediaInfo,
            SymlinkInfo symlinkInfo, FileSharingInfo sharingInfo, boolean isDownloadable, ExportInfo exportInfo,
            List<PropertyGroup> propertyGroups, Boolean hasExplicitSharedMembers, String contentHash,
            FileLockMetadata fileLockInfo) {
        super(name, id, clientModified, serverModified, rev, size, pathLower, pathDisplay, parentSharedFolderId,
                previewUrl, mediaInfo, symlinkInfo, sharingInfo, isDownloadable, exportInfo, propertyGroups,
                hasExplicitSharedMembers, contentHash, fileLockInfo);
    }
}
