package app.dropbox;

/**
 * App paths versus Dropbox API paths, under the names the remote store calls: the team-space
 * helpers of {@link RemoteRootEntry}.
 */
public final class PathMapper {
    PathMapper() {
    }

    /** True for a path in the team space. */
    public boolean hasNamespaceRoot(String path) {
        return RemoteRootEntry.Companion.isTeamFolder(path);
    }

    /** The team-space root, whose name prefixes team paths. */
    public RemoteRootEntry namespaceRoot() {
        return RemoteRootEntry.Companion.getTeamRoot();
    }

    /** The Dropbox path of an app path ("/team:Docs" gives "/Docs"). */
    public String toApiPath(String path) {
        return RemoteRootEntry.Companion.toDropboxPath(path);
    }
}
