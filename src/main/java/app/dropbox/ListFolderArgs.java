package app.dropbox;

import com.dropbox.core.v2.fileproperties.TemplateFilterBase;
import com.dropbox.core.v2.files.SharedLink;

/**
 * The arguments of a files/list_folder request, in the order of the SDK's ListFolderArg (which
 * the SDK keeps package-private); DropboxRemoteStore.listFolder hands them to the SDK's builder.
 */
public final class ListFolderArgs {
    /** "" for the root, else a "/"-prefixed, "id:" or "ns:" path. */
    public final String path;
    public final boolean recursive;
    public final boolean includeMediaInfo;
    public final boolean includeDeleted;
    public final boolean includeHasExplicitSharedMembers;
    public final boolean includeMountedFolders;
    public final Long limit;
    public final SharedLink sharedLink;
    public final TemplateFilterBase includePropertyGroups;
    public final boolean includeNonDownloadableFiles;

    public ListFolderArgs(String path, boolean recursive, boolean includeMediaInfo, boolean includeDeleted,
            boolean includeHasExplicitSharedMembers, boolean includeMountedFolders, Long limit, SharedLink sharedLink,
            TemplateFilterBase includePropertyGroups, boolean includeNonDownloadableFiles) {
        this.path = path;
        this.recursive = recursive;
        this.includeMediaInfo = includeMediaInfo;
        this.includeDeleted = includeDeleted;
        this.includeHasExplicitSharedMembers = includeHasExplicitSharedMembers;
        this.includeMountedFolders = includeMountedFolders;
        this.limit = limit;
        this.sharedLink = sharedLink;
        this.includePropertyGroups = includePropertyGroups;
        this.includeNonDownloadableFiles = includeNonDownloadableFiles;
    }
}
