package app.dropbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.SyncMethod;
import com.cylenex.autosync.syncevent.SyncEventDb;
import com.dropbox.core.v2.files.FolderMetadata;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The decision step of a sync run: compares the local files, the remote entries and the pair's
 * state rows, and fills the lists the runner works through (download, upload, delete on each
 * side, conflict renames, folders) according to the pair's sync method.
 */
public final class SyncAnalyzer {
    private final SyncRunner runner;
    private final FolderPair pair;
    private final SyncItemDb db;
    private final SyncEventDb eventDb;

    /** Local files by relative path key (NFC, lower case). */
    public final HashMap<String, LocalFile> localFileIndex = new HashMap<>();
    /** Remote files by relative path key (NFC, lower case). */
    public final HashMap<String, RemoteEntry> remoteFileIndex = new HashMap<>();
    /** Relative folder key -> {local spelling, remote spelling} (either may be null). */
    public final HashMap<String, String[]> folderIndex = new HashMap<>();
    /** Relative path of a conflicting file -> relative path its local copy was renamed to. */
    public final HashMap<String, String> conflictRenames = new HashMap<>();
    public final ArrayList<RemoteEntry> toDownload = new ArrayList<>();
    public final ArrayList<LocalFile> toUpload = new ArrayList<>();
    public final ArrayList<LocalFile> toDeleteLocally = new ArrayList<>();
    public final ArrayList<RemoteEntry> toDeleteRemotely = new ArrayList<>();
    /** Relative folders seen on either side, deepest first, without the root. */
    public final ArrayList<String> folders = new ArrayList<>();

    public SyncAnalyzer(SyncRunner runner, FolderPair pair, SyncItemDb db, SyncEventDb eventDb) {
        this.runner = runner;
        this.pair = pair;
        this.db = db;
        this.eventDb = eventDb;
    }

    /** The index key of a relative path: NFC, lower case, no slashes at the ends. */
    static String key(String relPath) {
        String p = relPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return Normalizer.normalize(p, Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
    }

    /** The part of path under root (root with a trailing slash), ignoring case; null if outside. */
    @Nullable
    private static String relative(String root, String path) {
        if ((path + "/").equalsIgnoreCase(root) || path.equalsIgnoreCase(root)) {
            return "";
        }
        return path.regionMatches(true, 0, root, 0, root.length()) ? path.substring(root.length()) : null;
    }

    /** Maps a remote path whose folders differ from known ones only in case or NFC form to the known spelling. */
    @NonNull
    public String resolveRemotePath(@NonNull String path) {
        return resolve(pair.getRemoteFolderPath(), path, 1);
    }

    /** Maps a local path whose folders differ from known ones only in case or NFC form to the known spelling. */
    @NonNull
    public String resolveLocalPath(@NonNull String path) {
        return resolve(pair.getLocalFolderPath(), path, 0);
    }

    private String resolve(String root, String path, int side) {
        String rel = relative(root, path);
        if (rel == null || rel.isEmpty()) {
            return path;
        }
        String trailing = rel.endsWith("/") ? "/" : "";
        return root + resolveRelative(rel.substring(0, rel.length() - trailing.length()), side) + trailing;
    }

    private String resolveRelative(String rel, int side) {
        String[] known = folderIndex.get(key(rel));
        if (known != null && known[side] != null) {
            return known[side];
        }
        int slash = rel.lastIndexOf('/');
        return slash < 0 ? rel : resolveRelative(rel.substring(0, slash), side) + rel.substring(slash);
    }

    /** Same size, and the local file's Dropbox content hash equals the entry's. */
    public boolean hasSameContent(@NonNull LocalFile local, @NonNull RemoteEntry remote) {
        if (local.length() != remote.getSize() || remote.contentHash() == null) {
            return false;
        }
        String hash = DropboxConnection.digestOf(local);
        return hash != null && hash.equalsIgnoreCase(remote.contentHash());
    }

    /** Saves a row saying the local file and the remote entry are in sync now. */
    public void recordSynced(@NonNull LocalFile local, @NonNull RemoteEntry remote) {
        synchronized (db) {
            FileState fs = db.findByLocal(local.getParent(), local.getName());
            if (fs == null) {
                fs = db.findByRemote(remote.parentPath, remote.getName());
            }
            if (fs == null) {
                fs = new FileState();
            }
            fs.updateLocal(local);
            fs.updateRemote(remote);
            fs.syncedAt = System.currentTimeMillis();
            db.save(fs);
        }
    }

    private boolean localSkipped(LocalFile f) {
        String name = f.getName();
        return name.startsWith(".#") || (pair.getSkipHiddenFiles() && name.startsWith("."))
                || AppSettings.isNeverSynced(f.path) || pair.isLocalExcluded(f) || pair.isPathExcluded(f.path)
                || !pair.matchesIncludes(f.path);
    }

    private void noteFolder(String rel, int side) {
        String[] known = folderIndex.get(key(rel));
        if (known == null) {
            known = new String[2];
            folderIndex.put(key(rel), known);
        }
        if (known[side] == null) {
            known[side] = rel;
        }
    }

    private void walkLocalFolders(LocalFile dir, String rel) throws InterruptedException {
        LocalFile[] entries = dir.listFiles(null);
        if (entries == null) {
            return;
        }
        for (LocalFile entry : entries) {
            if (entry.isDirectory() && pair.shouldSyncLocalSubfolder(entry)) {
                String childRel = rel + entry.getName();
                noteFolder(childRel, 0);
                walkLocalFolders(entry, childRel + "/");
            }
        }
    }

    /** Lists the remote tree; false when the remote root is missing. */
    private boolean walkRemote(String remoteDir, String rel) throws InterruptedException {
        List<RemoteEntry> entries = runner.listRemoteDir(remoteDir, true);
        if (entries == null) {
            return false;
        }
        for (RemoteEntry entry : entries) {
            runner.checkCancelled();
            String childRel = rel + entry.getName();
            if (entry.metadata instanceof FolderMetadata) {
                if (pair.isSyncSubfolders()) {
                    noteFolder(childRel, 1);
                    walkRemote(entry.getPath(), childRel + "/");
                }
            } else {
                remoteFileIndex.put(key(childRel), entry);
            }
        }
        return true;
    }

    /**
     * Fills the lists for the pair rooted at localPath and remotePath (see the class comment). A
     * missing root on one side never deletes on the other side.
     */
    public void analyze(@NonNull String localPath, @NonNull String remotePath) throws InterruptedException {
        SyncMethod method = pair.getSyncMethod();
        LocalFile localRoot = new LocalFile(localPath);
        boolean localRootExists = localRoot.isDirectory();
        ArrayList<LocalFile> localFiles = new ArrayList<>();
        if (localRootExists) {
            runner.collectLocalFiles(localFiles, localRoot);
            walkLocalFolders(localRoot, "");
        }
        String localBase = pair.getLocalFolderPath();
        for (LocalFile f : localFiles) {
            String rel = relative(localBase, f.path);
            if (rel != null && !localSkipped(f)) {
                localFileIndex.put(key(rel), f);
            }
        }
        boolean remoteRootExists = walkRemote(remotePath, "");

        HashSet<String> keys = new HashSet<>(localFileIndex.keySet());
        keys.addAll(remoteFileIndex.keySet());
        for (String k : keys) {
            runner.checkCancelled();
            LocalFile local = localFileIndex.get(k);
            RemoteEntry remote = remoteFileIndex.get(k);
            FileState row = local != null ? db.findByLocal(local.getParent(), local.getName()) : null;
            if (row == null && remote != null) {
                row = db.findByRemote(remote.parentPath, remote.getName());
            }
            decide(method, local, remote, row, remoteRootExists, localRootExists);
        }

        // rows of files gone from both sides
        for (FileState row : db.findAll()) {
            if (row.remoteParent == null || row.remoteName == null) {
                continue;
            }
            String rel = relative(pair.getRemoteFolderPath(), new File(row.remoteParent, row.remoteName).getPath());
            if (rel != null && !rel.isEmpty() && !keys.contains(key(rel)) && !folderIndex.containsKey(key(rel))) {
                db.delete(row);
            }
        }

        for (String[] spelling : folderIndex.values()) {
            folders.add(spelling[0] != null ? spelling[0] : spelling[1]);
        }
        folders.sort((a, b) -> {
            int depth = depth(b) - depth(a);
            return depth != 0 ? depth : a.compareTo(b);
        });
    }

    private static int depth(String rel) {
        int n = 0;
        for (int i = 0; i < rel.length(); i++) {
            if (rel.charAt(i) == '/') {
                n++;
            }
        }
        return n;
    }

    private void decide(SyncMethod method, @Nullable LocalFile local, @Nullable RemoteEntry remote, @Nullable FileState row,
                        boolean remoteRootExists, boolean localRootExists) {
        boolean up = method.canUpload();
        boolean down = method.canDownload();
        if (row == null) {
            if (local != null && remote == null) {
                if (up) {
                    toUpload.add(local);
                } else if (method == SyncMethod.DOWNLOAD_MIRROR && remoteRootExists) {
                    toDeleteLocally.add(local);
                }
            } else if (local == null && remote != null) {
                if (down) {
                    toDownload.add(remote);
                } else if (method == SyncMethod.UPLOAD_MIRROR && localRootExists) {
                    toDeleteRemotely.add(remote);
                }
            } else if (local != null) {
                if (hasSameContent(local, remote)) {
                    recordSynced(local, remote);
                } else {
                    changedOnBothSides(method, local, remote);
                }
            }
            return;
        }
        if (local == null && remote == null) {
            db.delete(row);
            return;
        }
        if (local != null && remote == null) {
            // the remote file was deleted
            boolean changed = row.isLocalChanged(local);
            if (!remoteRootExists) {
                return;
            }
            if (method == SyncMethod.UPLOAD_MIRROR || (changed && up)) {
                toUpload.add(local);
            } else if (method == SyncMethod.DOWNLOAD_MIRROR || (method == SyncMethod.TWO_WAY && !changed)) {
                toDeleteLocally.add(local);
            }
            return;
        }
        if (local == null) {
            // the local file was deleted
            boolean changed = row.isRemoteChanged(remote);
            if (!localRootExists) {
                return;
            }
            if (method == SyncMethod.DOWNLOAD_MIRROR || (changed && down)) {
                toDownload.add(remote);
            } else if (method == SyncMethod.UPLOAD_MIRROR || (method == SyncMethod.TWO_WAY && !changed)) {
                toDeleteRemotely.add(remote);
            }
            return;
        }
        boolean localChanged = row.isLocalChanged(local);
        boolean remoteChanged = row.isRemoteChanged(remote);
        if (localChanged && remoteChanged) {
            if (hasSameContent(local, remote)) {
                recordSynced(local, remote);
            } else {
                changedOnBothSides(method, local, remote);
            }
        } else if (localChanged) {
            if (hasSameContent(local, remote)) {
                recordSynced(local, remote);
            } else if (up) {
                toUpload.add(local);
            } else if (method == SyncMethod.DOWNLOAD_MIRROR) {
                toDownload.add(remote);
            }
        } else if (remoteChanged) {
            if (hasSameContent(local, remote)) {
                recordSynced(local, remote);
            } else if (down) {
                toDownload.add(remote);
            } else if (method == SyncMethod.UPLOAD_MIRROR) {
                toUpload.add(local);
            }
        } else if (System.currentTimeMillis() - row.syncedAt >= pair.getDeleteAfterUploadDelay()) {
            // in sync: the *_THEN_DELETE methods remove the source once the delay has passed
            if (method == SyncMethod.UPLOAD_THEN_DELETE) {
                toDeleteLocally.add(local);
            } else if (method == SyncMethod.DOWNLOAD_THEN_DELETE) {
                toDeleteRemotely.add(remote);
            }
        }
    }

    /**
     * Both sides hold different content. Two-way keeps both: the local file is renamed to a
     * conflict name and uploaded, the remote one downloaded. One-way methods let the source win.
     */
    private void changedOnBothSides(SyncMethod method, LocalFile local, RemoteEntry remote) {
        if (method != SyncMethod.TWO_WAY) {
            if (method.canUpload()) {
                toUpload.add(local);
            } else {
                toDownload.add(remote);
            }
            return;
        }
        String name = local.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String stamp = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(new Date());
        File renamed = new File(local.getParent(), base + " (conflict " + stamp + ")" + ext);
        if (!local.renameTo(renamed.getPath())) {
            Logger.error("Can't rename conflicting local file {}", local.path);
            return;
        }
        String localBase = pair.getLocalFolderPath();
        conflictRenames.put(relative(localBase, local.path), relative(localBase, renamed.getPath()));
        toUpload.add(new LocalFile(renamed.getPath()));
        toDownload.add(remote);
    }
}
