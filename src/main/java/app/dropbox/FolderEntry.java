package app.dropbox;

import com.dropbox.core.v2.fileproperties.PropertyGroup;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.FolderSharingInfo;

import java.util.List;

/** A folder's metadata as read back from the remote-entry cache. */
public final class FolderEntry extends FolderMetadata {
    public FolderEntry(String name, String id, String pathLower, String pathDisplay, String parentSharedFolderId,
            String previewUrl, String sharedFolderId, FolderSharingInfo sharingInfo, List<PropertyGroup> propertyGroups) {
        super(name, id, pathLower, pathDisplay, parentSharedFolderId, previewUrl, sharedFolderId, sharingInfo,
                propertyGroups);
    }
}
