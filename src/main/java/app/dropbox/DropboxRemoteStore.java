/*
 * Bundles many unrelated helpers behind one class: an int kind and a single Object target, both
 * set by the constructors, decide which methods may be called, because each method casts target to
 * the type it needs and a mismatch fails with ClassCastException. Most of the code syncs with
 * Dropbox. SQLite methods create and maintain the RemoteEntries and DeltaTokens tables:
 * upsertEntry and deleteEntriesForPath write rows, listEntries reads them back through readEntry
 * and columns, and createTables must have run on the database first. Uploads go through
 * uploadFile, which may try a server-side copy and then picks uploadSimple with retries for small
 * files or uploadChunked, which resumes sessions from a saved status file. Thin wrappers pass
 * single calls to the SDK's files routes, and the remaining methods forward list updates, menu and
 * hover events, button sizes, WebView messages, layout-node set changes and Parcel reads to
 * whatever target holds.
 */
package app.dropbox;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.HandlerCompat;
import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.SortedSet;
import androidx.paging.LoadType;

import com.dropbox.core.BadRequestException;
import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.util.IOUtil.ProgressListener;
import com.dropbox.core.util.LangUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.DeletedMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderContinueErrorException;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.RelocationErrorException;
import com.dropbox.core.v2.files.UploadError;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.files.UploadSessionAppendError;
import com.dropbox.core.v2.files.UploadSessionAppendErrorException;
import com.dropbox.core.v2.files.UploadSessionAppendV2Uploader;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionFinishError;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionFinishUploader;
import com.dropbox.core.v2.files.UploadSessionLookupError;
import com.dropbox.core.v2.files.UploadSessionStartUploader;
import com.dropbox.core.v2.files.WriteError;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.cylenex.autosync.progress.ProgressInputStream;
import com.cylenex.autosync.sync.remote.FileChangedDuringUploadRemoteException;
import com.cylenex.autosync.sync.remote.NonFatalRemoteException;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.cylenex.autosync.sync.remote.UserCancelException;
import com.cylenex.dropsync.R;
import com.squareup.phrase.Phrase;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CancellableContinuation;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class DropboxRemoteStore implements WebMessageListenerBoundaryInterface, MenuBuilder.Callback, ListUpdateCallback, PageListener, MenuItemHoverListener, FabSize {

    /**
     * Projection for RemoteEntries queries. readEntry reads these by position, so index 5 is type
     * (0 file, 1 folder) and index 9 is size; listEntries passes this array unchanged to
     * SQLiteDatabase.query.
     */
    public static final String[] columns = {
        "id",
        "name",
        "nameLower",
        "parentPathLower",
        "parentPath",
        "type",
        "downloadable",
        "serverModified",
        "clientModified",
        "size",
        "rev",
        "contentHash"
    };
    /**
     * Set by every constructor and never changed. Within this class only the first constructor and
     * toString branch on it; the other methods trust that target already has the type they cast
     * to.
     */
    public final int kind;
    /**
     * The only state an instance carries. Its runtime type depends on the constructor used: for
     * example a SQLiteDatabase for the table methods, a DropboxConnection for the upload methods,
     * or a Parcel for the read methods.
     */
    public Object target;

    /**
     * Builds a fresh target for the kinds listed below. Kind 27 leaves target null, and any kind
     * not listed (for example 0) gets an AtomicReference holding null.
     */
    public DropboxRemoteStore(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                this.target = new ObjectVector(new PendingRequest[16]);
                return;
            case 14:
                // getClass() here and in later methods serves only as a null check: a null value
                // throws NullPointerException at that point, before it is stored or used.
                TimeUnit.MINUTES.getClass();
                TimeSource timeSource = TimeSource.DEFAULT;
                timeSource.getClass();
                this.target = new TimedCache(timeSource);
                return;
            case 18:
                // HandlerCompat.createAsync gives a main-thread Handler whose messages are posted
                // as asynchronous, so they are not held back by synchronization barriers on that
                // looper.
                this.target = HandlerCompat.createAsync(Looper.getMainLooper());
                return;
            case 19:
                // Set ordered by Checks.NODE_ORDER. addNode, removeNode and toString are the
                // members that use it.
                this.target = new SortedSet<>(Checks.NODE_ORDER);
                return;
            case 27:
                this.target = null;
                return;
            case 28:
                // HintState receives this instance while it is still under construction.
                // getHintsFlow later reads its prepend and append holders.
                this.target = new HintState(this);
                return;
            default:
                this.target = new AtomicReference(null);
                return;
        }
    }

    /**
     * Leaves target null. The caller must assign target directly before calling any method that
     * casts it.
     */
    public DropboxRemoteStore(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 15. The class loader is what registerWindowLayoutListener uses to load the Consumer
     * interface for its proxy.
     */
    public DropboxRemoteStore(ClassLoader classLoader) {
        this.kind = 15;
        classLoader.getClass();
        this.target = classLoader;
    }

    /**
     * Kind 25. uploadFile, uploadChunked and uploadSimple cast target to DropboxConnection, so
     * only instances built here can run them.
     */
    public DropboxRemoteStore(DropboxConnection dropboxConnection) {
        this.kind = 25;
        dropboxConnection.getClass();
        this.target = dropboxConnection;
    }

    /**
     * Kind 8, holding a mutable boolean seeded with initialValue.
     */
    public DropboxRemoteStore(boolean initialValue) {
        this.kind = 8;
        this.target = new AtomicBoolean(initialValue);
    }

    /**
     * Kind 20. The list reference itself is stored, so later changes the caller makes to it are
     * visible through target.
     */
    public DropboxRemoteStore(List list) {
        this.kind = 20;
        list.getClass();
        this.target = list;
    }

    /**
     * Kind 17. The Base64 text is decoded into a pooled Parcel and rewound to position 0, so
     * readCompactLong and readFloatUnit consume values from the start in order. Base64.decode
     * throws IllegalArgumentException on malformed input.
     */
    public DropboxRemoteStore(String parcelBase64) {
        this.kind = 17;
        Parcel parcel = Parcel.obtain();
        this.target = parcel;
        byte[] bytes = Base64.decode(parcelBase64, Base64.DEFAULT);
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
    }

    /**
     * Kind 22, wrapping the view in a TextViewHelper.
     */
    public DropboxRemoteStore(TextView textView) {
        this.kind = 22;
        this.target = new TextViewHelper(textView);
    }

    /**
     * General form: the caller picks both values and nothing checks that target matches what
     * methods of that kind expect.
     */
    public DropboxRemoteStore(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21, wrapping the field in an EditTextHelper.
     */
    public DropboxRemoteStore(EditText editText) {
        this.kind = 21;
        this.target = new EditTextHelper(editText, 24);
    }

    /**
     * Reads a row selected with `columns`. The indexes here follow that array's order, so the two
     * must change together. Type 0 gives a FileMetadata and any other value a FolderMetadata, and any
     * non-zero downloadable counts as true.
     */
    public static Metadata readEntry(Cursor cursor) {
        String id = cursor.getString(0);
        String name = cursor.getString(1);
        String nameLower = cursor.getString(2);
        String parentPathLower = cursor.getString(3);
        String parentPath = cursor.getString(4);
        int type = cursor.getInt(5);
        boolean downloadable = cursor.getInt(6) != 0;
        Date serverModified = new Date(cursor.getLong(7));
        Date clientModified = new Date(cursor.getLong(8));
        long size = cursor.getLong(9);
        String rev = cursor.getString(10);
        String contentHash = cursor.getString(11);
        // path is built from the lowercase columns and displayPath from the original-case ones.
        // For example parentPath "/Docs" and name "A.txt" give displayPath "/Docs/A.txt" and path
        // "/docs/a.txt".
        String path = new File(parentPathLower, nameLower).getPath();
        String displayPath = new File(parentPath, name).getPath();
        if (type == 0) {
            // Fields the table does not store are passed as null. serverModified and
            // clientModified come back as Date objects from the stored epoch milliseconds.
            return new FileMetadata(name, id, clientModified, serverModified, rev, size, path, displayPath, null, null, null, null, null, downloadable, null, null, Boolean.FALSE, contentHash, null);
        }
        // Folder rows restore only name, id and the two paths; the stored times, size, rev and
        // hash columns are ignored for folders.
        return new FolderMetadata(name, id, path, displayPath, null, null, null, null, null);
    }

    /**
     * Kind 16: the files routes of the SDK client (target, a DbxUserFilesRequests).
     * Server-side errors arrive as DbxWrappedException and are rethrown as the route's typed
     * exception, keeping the request id and user message. Other DbxException types pass through
     * unchanged. The other RPC calls here follow the same pattern.
     */
    public ListFolderResult listFolderContinue(String cursor) throws DbxException {
        // The cursor must come from an earlier listFolder or listFolderContinue result; the next
        // page of entries is returned together with a new cursor.
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.listFolderContinue(cursor);
    }

    /**
     * Resets only the pending flag. The cancelled flag set by onTransferState stays as it is.
     */
    public void clearCancelFlags() {
        ((AtomicBoolean) ((CancelSignal) this.target).pending).set(false);
    }

    /**
     * Reacts only to a result whose code is 0: both flags are set before signal() so that any
     * waiter woken by the signal already sees them. Every other code is ignored.
     */
    public void onTransferState(TransferResult result) {
        CancelSignal cancelSignal = (CancelSignal) this.target;
        result.getClass();
        if (result.code == 0) {
            ((AtomicBoolean) cancelSignal.cancelled).set(true);
            ((AtomicBoolean) cancelSignal.pending).set(true);
            cancelSignal.signal();
        }
    }

    /**
     * Only a view that has a parent is set to GONE, but the listener is told 0 either way.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((VisibilityListener) this.target).onVisibilityChanged(0);
    }

    /**
     * Rejects nodes for which isAttached() is false with an illegal-state error before the set is touched.
     * addNode applies the same check.
     */
    public boolean removeNode(LayoutNode node) {
        if (!node.isAttached()) {
            Failures.illegalState("DepthSortedSet.remove called on an unattached node");
        }
        return ((SortedSet) this.target).remove(node);
    }

    /**
     * Resumes each waiting request's continuation with Unit in stored order, then empties the
     * vector. The span from Helpers.until bounds the loop; when first is greater than last,
     * nothing is resumed and the vector is still cleared.
     */
    public void resumeAllRequests() {
        ObjectVector requests = (ObjectVector) this.target;
        IntSpan span = Helpers.until(0, requests.size);
        int i = span.first;
        int last = span.last;
        if (i <= last) {
            while (true) {
                ((PendingRequest) requests.content[i]).continuation.resumeWith(Unit.INSTANCE);
                if (i == last) {
                    break;
                } else {
                    i++;
                }
            }
        }
        requests.clear();
    }

    /**
     * Stores or drops the delta token for one root. A null token deletes the token row and every
     * cached RemoteEntries row for that root, so no cached listing is left without a token. A
     * non-null token tries an UPDATE first and INSERTs only when no row matched; the unique index
     * on rootPathLower keeps at most one row per root.
     */
    public void updateDeltaToken(String rootPathLower, String deltaToken) {
        if (deltaToken == null) {
            Object[] tokenLogArgs = new Object[2];
            SQLiteDatabase db = (SQLiteDatabase) this.target;
            db.getClass();
            tokenLogArgs[0] = Integer.valueOf(db.delete("DeltaTokens", "rootPathLower = ?", new String[]{rootPathLower}));
            tokenLogArgs[1] = rootPathLower;
            // The count returned by delete is logged together with the root path.
            Logger.debug("DELETE {} delta token for root path {}", tokenLogArgs);
            Object[] entryLogArgs = new Object[2];
            SQLiteDatabase entriesDb = (SQLiteDatabase) this.target;
            entriesDb.getClass();
            entryLogArgs[0] = Integer.valueOf(entriesDb.delete("RemoteEntries", "rootPathLower = ?", new String[]{rootPathLower}));
            entryLogArgs[1] = rootPathLower;
            Logger.debug("DELETE {} RemoteEntries with root path {}", entryLogArgs);
            return;
        }
        // updatedAt is refreshed on every write, while createdAt is added only on the insert path
        // below, so it keeps the time the root was first stored.
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("updatedAt", Long.valueOf(currentTimeMillis));
        contentValues.put("rootPathLower", rootPathLower);
        contentValues.put("deltaToken", deltaToken);
        SQLiteDatabase sQLiteDatabase3 = (SQLiteDatabase) this.target;
        sQLiteDatabase3.getClass();
        if (sQLiteDatabase3.update("DeltaTokens", contentValues, "rootPathLower = ?", new String[]{rootPathLower}) > 0) {
            Logger.debug("UPDATE delta token {} for root path {}", deltaToken, rootPathLower);
            return;
        }
        contentValues.put("createdAt", Long.valueOf(currentTimeMillis));
        SQLiteDatabase sQLiteDatabase4 = (SQLiteDatabase) this.target;
        sQLiteDatabase4.getClass();
        sQLiteDatabase4.insert("DeltaTokens", null, contentValues);
        Logger.debug("INSERT delta token {} for root path {}", deltaToken, rootPathLower);
    }

    /**
     * Dispatches on the metadata type: a deletion removes the entry and its direct children, a
     * folder is stored with type 1, and a file with type 0. Any other Metadata subtype is ignored.
     */
    public void upsertEntry(String rootPathLower, Metadata metadata) {
        boolean deleted = metadata instanceof DeletedMetadata;
        RemoteRootEntry.Paths pathMapper = RemoteRootEntry.Companion;
        if (deleted) {
            String deletedPath = ((DeletedMetadata) metadata).getPathDisplay();
            deletedPath.getClass();
            // Under a namespace root, the leading slash is dropped and the root name is prefixed:
            // "/Docs/a.txt" becomes "/N:Docs/a.txt", where N is getTeamRoot().name. Deletions
            // are mapped the same way so they match the rows stored below.
            deleteEntriesForPath(pathMapper.isTeamFolder(rootPathLower) ? Texts.concat("/", pathMapper.getTeamRoot().name, ":", deletedPath.substring(1)) : deletedPath);
            return;
        }
        if (metadata instanceof FolderMetadata) {
            FolderMetadata folderEntry = (FolderMetadata) metadata;
            Integer num = 1;
            String folderPath = folderEntry.getPathDisplay();
            folderPath.getClass();
            String mappedPath = pathMapper.isTeamFolder(rootPathLower) ? Texts.concat("/", pathMapper.getTeamRoot().name, ":", folderPath.substring(1)) : folderPath;
            // file keeps the original case for name and parentPath; file2 is the lowercase copy
            // used for the key columns. For "/Docs/A.txt" the row gets name "A.txt", parentPath
            // "/Docs", nameLower "a.txt" and parentPathLower "/docs".
            File file = new File(mappedPath);
            String path = file.getPath();
            path.getClass();
            // Locale.ROOT makes the lowercasing independent of the device locale, so the same path
            // always yields the same key.
            String lowerCase = path.toLowerCase(Locale.ROOT);
            File file2 = new File(Objects.requireNonNull(lowerCase));
            ContentValues contentValues = new ContentValues();
            contentValues.put("updatedAt", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("rootPathLower", rootPathLower);
            contentValues.put("id", folderEntry.getId());
            contentValues.put("name", file.getName());
            contentValues.put("nameLower", file2.getName());
            contentValues.put("parentPathLower", file2.getParent());
            contentValues.put("parentPath", file.getParent());
            // Folders are stored with type 1, downloadable 1, zero times and size, and null rev
            // and contentHash; readEntry turns any non-zero type back into a FolderMetadata.
            contentValues.put("type", num);
            contentValues.put("downloadable", num);
            contentValues.put("serverModified", 0);
            contentValues.put("clientModified", 0);
            contentValues.put("size", 0);
            contentValues.putNull("rev");
            contentValues.putNull("contentHash");
            long currentTimeMillis = System.currentTimeMillis();
            SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
            sQLiteDatabase.getClass();
            // The WHERE clause matches the unique index on (parentPathLower, nameLower), so the
            // update touches at most one row. A count of 1 means the row existed; otherwise a new
            // row is inserted.
            if (sQLiteDatabase.update("RemoteEntries", contentValues, "parentPathLower = ? and nameLower = ?", new String[]{file2.getParent(), file2.getName()}) == 1) {
                // Logs the milliseconds spent on the write next to the lowercase path.
                Logger.debug("({}) UPDATE {}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), file2.getPath());
                return;
            } else {
                SQLiteDatabase sQLiteDatabase2 = (SQLiteDatabase) this.target;
                sQLiteDatabase2.getClass();
                sQLiteDatabase2.insert("RemoteEntries", null, contentValues);
                Logger.debug("({}) INSERT {}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis), file2.getPath());
                return;
            }
        }
        if (metadata instanceof FileMetadata) {
            FileMetadata fileEntry = (FileMetadata) metadata;
            String filePath = fileEntry.getPathDisplay();
            filePath.getClass();
            String mappedPath = pathMapper.isTeamFolder(rootPathLower) ? Texts.concat("/", pathMapper.getTeamRoot().name, ":", filePath.substring(1)) : filePath;
            File file3 = new File(mappedPath);
            String path2 = file3.getPath();
            path2.getClass();
            String lowerCase2 = path2.toLowerCase(Locale.ROOT);
            File file4 = new File(Objects.requireNonNull(lowerCase2));
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("updatedAt", Long.valueOf(System.currentTimeMillis()));
            contentValues2.put("rootPathLower", rootPathLower);
            contentValues2.put("id", fileEntry.getId());
            contentValues2.put("name", file3.getName());
            contentValues2.put("nameLower", file4.getName());
            contentValues2.put("parentPathLower", file4.getParent());
            contentValues2.put("parentPath", file3.getParent());
            contentValues2.put("type", 0);
            // The SDK booleans and dates are flattened for SQLite: downloadable becomes 1 or 0,
            // and the dates are stored as epoch milliseconds.
            contentValues2.put("downloadable", Integer.valueOf(fileEntry.getIsDownloadable() ? 1 : 0));
            contentValues2.put("serverModified", Long.valueOf(fileEntry.getServerModified().getTime()));
            contentValues2.put("clientModified", Long.valueOf(fileEntry.getClientModified().getTime()));
            contentValues2.put("size", Long.valueOf(fileEntry.getSize()));
            contentValues2.put("rev", fileEntry.getRev());
            contentValues2.put("contentHash", fileEntry.getContentHash());
            long currentTimeMillis2 = System.currentTimeMillis();
            SQLiteDatabase sQLiteDatabase3 = (SQLiteDatabase) this.target;
            sQLiteDatabase3.getClass();
            if (sQLiteDatabase3.update("RemoteEntries", contentValues2, "parentPathLower = ? and nameLower = ?", new String[]{file4.getParent(), file4.getName()}) == 1) {
                Logger.debug("({}) UPDATE {}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis2), file4.getPath());
            } else {
                SQLiteDatabase sQLiteDatabase4 = (SQLiteDatabase) this.target;
                sQLiteDatabase4.getClass();
                sQLiteDatabase4.insert("RemoteEntries", null, contentValues2);
                Logger.debug("({}) INSERT {}", Long.valueOf(System.currentTimeMillis() - currentTimeMillis2), file4.getPath());
            }
            // After a file is written, rows whose parent is this file's lowercase path are
            // deleted, because a file cannot have children; this clears what an earlier folder of
            // the same name left behind.
            SQLiteDatabase sQLiteDatabase5 = (SQLiteDatabase) this.target;
            sQLiteDatabase5.getClass();
            sQLiteDatabase5.delete("RemoteEntries", "parentPathLower = ?", new String[]{file4.getPath()});
        }
    }

    /**
     * Uploads localFile into the remote folder remoteEntry. remoteEntry2, when not null, names a
     * remote file used as the source of a server-side copy. Files up to 10 MiB use uploadSimple
     * with retries and larger ones use uploadChunked; SDK and I/O errors are mapped to
     * RemoteException types, and every checked exception leaves unchecked through rethrow.
     */
    public void uploadFile(RemoteEntry remoteEntry, LocalFile localFile, RemoteEntry remoteEntry2, ProgressListener progressListener) {
        try {
            String fileName = localFile.path;
            String parentPath = remoteEntry.getPath();
            // a remote file with the same content exists: try a server-side copy first
            if (remoteEntry2 != null && localFile.length() > 1048576L) {
                DropboxConnection dropboxConnection = (DropboxConnection) this.target;
                String sourcePath = remoteEntry2.getPath();
                String name = localFile.getName();
                String targetPath = new File(parentPath, name).getPath();
                try {
                    targetPath.getClass();
                    // An existing file at the target is removed first so the copy does not fail on
                    // a name conflict. A failed lookup or delete is only logged, and the copy is
                    // still attempted.
                    if (dropboxConnection.getEntryMetadata(targetPath) != null) {
                        dropboxConnection.deleteEntry(targetPath);
                    }
                } catch (Exception e) {
                    Logger.error("Can't delete old existing file {}", targetPath, e);
                }
                targetPath.getClass();
                // The client is chosen by the app-side target path, and both paths are converted
                // by toDropboxPath into the form the API accepts.
                DbxClientV2 metadataHelper = dropboxConnection.clientFor(targetPath);
                RemoteRootEntry.Paths pathMapper = RemoteRootEntry.Companion;
                String apiSourcePath = pathMapper.toDropboxPath(sourcePath);
                String apiTargetPath = pathMapper.toDropboxPath(targetPath);
                try {
                    Logger.debug("Remote copy {} => {}", sourcePath, targetPath);
                    metadataHelper.files().copyV2(apiSourcePath, apiTargetPath);
                    // A successful copy ends the upload. Any failure is logged and falls through
                    // to a normal upload of the local bytes.
                    return;
                } catch (Exception e) {
                    Logger.error("Can't copy existing file with same hash {} => {}", sourcePath, targetPath, e);
                }
            }
            long size = localFile.length();
            try {
                // 10485760 bytes is 10 MiB. For example a 5 MiB file goes through the retry loop
                // below, while a 30 MiB file goes straight to uploadChunked.
                if (size <= 10485760L) {
                    int attempt = 0;
                    Exception failure = null;
                    // At most 3 attempts. Only a plain IOException is retried, after a 3 s pause.
                    // A cancel, or a read error on the local file, ends the loop at once, and so
                    // does success. A DbxException from uploadSimple is not caught here and goes
                    // straight to the handlers below.
                    while (attempt < 3) {
                        // The low-level progress message is cleared before each attempt so text
                        // from a failed try is not shown during the next one.
                        SyncProgress.getInstance().lowLevelMessage = null;
                        if (attempt > 0) {
                            Logger.warn("RETRY({}) uploading {} => {}", attempt + 1, fileName, parentPath);
                            Dialogs.logEvent("uploadsimple-retry", null);
                            try {
                                Thread.sleep(3000L);
                            } catch (InterruptedException unused) {
                            }
                        }
                        try {
                            // Cancellation is checked before every attempt, including after the
                            // pause, so a cancel during the wait stops the upload.
                            SyncProgress.getInstance().checkCancelled(null);
                            uploadSimple(parentPath, localFile, progressListener);
                            if (attempt > 0) {
                                Dialogs.logEvent("uploadsimple-retry-success", null);
                            }
                            failure = null;
                        } catch (UserCancelException e) {
                            failure = e;
                        } catch (ProgressInputStream.ProgressIOException e) {
                            Logger.error("I/O error while uploading file {}", fileName, e);
                            failure = new NonFatalRemoteException("File unreadable: " + fileName);
                        } catch (IOException e) {
                            failure = e;
                            Logger.warn("Exception", failure);
                            attempt++;
                            continue;
                        }
                        break;
                    }
                    // After three failed attempts, failure holds the last IOException. Rethrown
                    // here, it is caught by the IOException handler below and reported as a
                    // NonFatalRemoteException.
                    if (failure != null) {
                        if (attempt > 0) {
                            Dialogs.logEvent("uploadsimple-retry-fail", null);
                        }
                        throw failure;
                    }
                    return;
                }
                uploadChunked(parentPath, localFile, progressListener);
                return;
            } catch (UploadErrorException e) {
                Logger.error("Cannot upload '{}'", fileName, e);
                UploadError errorValue = e.errorValue;
                UploadError.Tag tag = errorValue.tag();
                if (tag == UploadError.Tag.PATH) {
                    if (tag != UploadError.Tag.PATH) {
                        throw new IllegalStateException("Invalid tag: required Tag.PATH, but was Tag." + errorValue.tag().name());
                    }
                    WriteError.Tag writeError = errorValue.getPathValue().getReason().tag();
                    if (writeError == WriteError.Tag.DISALLOWED_NAME) {
                        throw new NonFatalRemoteException("Cannot upload '" + fileName + "'. File name disallowed by Dropbox.");
                    }
                    if (writeError == WriteError.Tag.INSUFFICIENT_SPACE) {
                        Context context = AppContext.context;
                        if (context != null) {
                            // The quota message comes from a string resource, with its
                            // "cloud_name" placeholder filled in by Phrase from another resource.
                            Phrase template = Phrase.from(context.getString(R.string.message_error_quota_exceeded));
                            Context context2 = AppContext.context;
                            if (context2 != null) {
                                template.put("cloud_name", context2.getString(R.string.cloud_name_dropbox));
                                throw new RemoteException("Cannot upload '" + fileName + "'. " + template.format());
                            }
                            Failures.illegalState("AppContext.get() should never return null");
                            return;
                        }
                        Failures.illegalState("AppContext.get() should never return null");
                        return;
                    }
                }
                throw new NonFatalRemoteException("Cannot upload '" + fileName + "'");
            } catch (BadRequestException e) {
                Logger.error("Cannot upload '{}'", fileName, e);
                throw new NonFatalRemoteException("Cannot upload '" + fileName + "'");
            } catch (IOException e) {
                Logger.error("I/O error while uploading file {}", fileName, e);
                throw new NonFatalRemoteException("Cannot upload '" + fileName + "'");
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the method unchanged in type through rethrow,
            // although no throws clause is declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Uploads a large file through an upload session in chunks of up to 20 MiB and records
     * progress in a status file, so a later call can resume. The saved offset and session id are
     * reused only when the stored size and modification time still match the file. Session errors
     * reported by the server (wrong offset or unknown session) get up to 3 attempts; other errors
     * propagate and leave the status file in place.
     */
    public void uploadChunked(String parentPath, LocalFile localFile, ProgressListener progressListener) {
        try {
            DropboxConnection dropboxConnection = (DropboxConnection) this.target;
            long size = localFile.length();
            String fileName = localFile.path;
            long lastModified = localFile.lastModified();
            String name = localFile.getName();
            String path = new File(parentPath, name).getPath();
            Properties properties = new Properties();
            // The status file belongs to this local file; Helpers.saveUploadStatus writes it after
            // each chunk the server accepts.
            File statusFile = Helpers.uploadStatusFile(localFile);
            if (statusFile.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(statusFile);
                    properties.load(inputStream);
                } catch (IOException e) {
                    Logger.error("Failed to load upload status file for {}", fileName, e);
                    properties.clear();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // A saved size that differs from the current length makes the saved offset
                // meaningless, so the state is dropped. For example a saved "1048576" against a
                // current length of 1048577 discards it.
                if (!Checks.areEqual(String.valueOf(localFile.length()), properties.getProperty("file_size"))) {
                    properties.clear();
                    statusFile.delete();
                }
                try {
                    String property = properties.getProperty("file_lastmod");
                    long savedLastModified;
                    if (property == null) {
                        savedLastModified = -1L;
                    } else {
                        savedLastModified = Long.valueOf(property);
                    }
                    long currentLastModified = localFile.lastModified();
                    // the saved state stays valid only if the time difference is a whole number
                    // of 15-minute steps, give or take 2 seconds
                    long drift = Math.abs(currentLastModified - savedLastModified) % 900000L;
                    if (drift >= 2000L && drift <= 898000L) {
                        properties.clear();
                        statusFile.delete();
                    }
                } catch (NumberFormatException unused) {
                    properties.clear();
                    statusFile.delete();
                }
            }
            String sessionId = properties.getProperty("uploadSessionId");
            long offset;
            // A session id without an offset resumes at 0. An offset that cannot be parsed, or one
            // past the file's end, drops the session so a new one starts at 0. For example a saved
            // 50 MiB offset for a 40 MiB file restarts the upload.
            if (sessionId != null) {
                String savedOffset = properties.getProperty("offset");
                if (savedOffset == null) {
                    offset = 0L;
                } else {
                    try {
                        offset = Long.parseLong(savedOffset);
                    } catch (NumberFormatException e) {
                        Logger.debug("Unexpected offset={}", e);
                        sessionId = null;
                        offset = 0L;
                    }
                    if (offset > size) {
                        sessionId = null;
                        offset = 0L;
                    }
                }
            } else {
                sessionId = null;
                offset = 0L;
            }
            path.getClass();
            // The client is chosen by the app-side path; remotePath is the API form used in the
            // commit.
            DbxUserFilesRequests remoteStore = dropboxConnection.clientFor(path).files();
            String remotePath = RemoteRootEntry.Companion.toDropboxPath(path);
            Logger.debug("Start chunk upload {}, offset={}, uploadSessionId={}", fileName, offset, sessionId);
            DbxApiException lastError = null;
            int attempt = 0;
            // Each attempt reopens the file and skips to the current offset. A pass that sends
            // everything breaks out with lastError cleared. The append and finish handlers below
            // adjust offset or sessionId and let the next attempt run.
            while (attempt < 3) {
                Closeable closeable = null;
                try {
                    InputStream inputStream = localFile.openInputStream();
                    closeable = inputStream;
                    long skip = inputStream.skip(offset);
                    // skip may move fewer bytes than asked, for example when the file is now
                    // shorter. That is raised as an IOException, which no handler in this loop
                    // catches.
                    if (skip != offset) {
                        throw new IOException("Failed to skip to offset, wanted=" + offset + " actual=" + skip);
                    }
                    // The progress count starts at offset, so reported progress includes bytes
                    // sent by earlier runs.
                    ProgressInputStream countingStream = new ProgressInputStream(inputStream, offset, progressListener);
                    closeable = countingStream;
                    // The loop runs while bytes remain, and once for an empty file. With size 0
                    // the start call sends 0 bytes and offset stays 0, so the same pass finishes
                    // the session with a 0-byte chunk.
                    // A resumed session whose bytes were all sent also gets one pass, which
                    // finishes it with a 0-byte chunk.
                    while (offset < size || offset == 0L && size == 0L || sessionId != null && offset == size) {
                        // Size and modification time are compared with the values read at the
                        // start before every chunk. Any change aborts, so no session mixes bytes
                        // from two versions of the file.
                        if (localFile.length() != size || localFile.lastModified() != lastModified) {
                            throw new FileChangedDuringUploadRemoteException("File changed during transfer, upload aborted:" + fileName);
                        }
                        // Cancellation is checked between chunks; a cancel leaves the status file
                        // in place for a later resume.
                        dropboxConnection.checkCancelled();
                        if (sessionId == null) {
                            // 20971520 bytes is 20 MiB. Starting the session sends the first
                            // chunk; for a 15 MiB file that is all 15 MiB, and the finish below
                            // then carries 0 bytes.
                            long min = Math.min(20971520L, size - offset);
                            UploadSessionStartUploader startUploadSession = remoteStore.uploadSessionStart();
                            try {
                                int limit = StreamLimits.DEFAULT;
                                sessionId = startUploadSession.uploadAndFinish(countingStream, min).getSessionId();
                                offset += min;
                                // The new session id and offset are saved straight away, so an
                                // interruption after this point resumes instead of starting over.
                                Helpers.saveUploadStatus(localFile, offset, sessionId, path);
                            } catch (Throwable t) {
                                // closeFinally closes the uploader while keeping t as the error,
                                // and t is rethrown; on success the uploader is closed after the
                                // block.
                                Checks.closeFinally(startUploadSession, t);
                                throw t;
                            }
                            startUploadSession.close();
                        }
                        UploadSessionCursor sessionCursor = new UploadSessionCursor(sessionId, offset);
                        long remaining = size - offset;
                        long chunk = Math.min(20971520L, remaining);
                        // offset moves past the chunk before the request runs. If the request
                        // fails with a session error, the handlers below replace offset with the
                        // server's value; the saved status file still holds the last acknowledged
                        // offset. Trace for 50 MiB: start 0–20, append 20–40, then finish with the
                        // last 10.
                        offset += chunk;
                        if (offset >= size) {
                            // The commit path must start with "/", "ns:" plus digits, or "id:";
                            // any other form stops with an illegal-argument error before the
                            // finish request is sent.
                            if (!Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", remotePath)) {
                                throw new IllegalArgumentException("String 'path' does not match pattern");
                            }
                            // A changed file replaces its remote copy.
                            WriteMode uploadMode = WriteMode.OVERWRITE;
                            if (uploadMode == null) {
                                uploadMode = WriteMode.ADD;
                            }
                            // clientModified comes from the local file's modification time, passed
                            // through LangUtil.truncateMillis.
                            Date clientModified = LangUtil.truncateMillis(new Date(localFile.lastModified()));
                            // Commits every byte sent in this session to remotePath with the mode
                            // and modification time prepared above.
                            UploadSessionFinishUploader finishUploadSession = remoteStore.uploadSessionFinish(sessionCursor, new CommitInfo(remotePath, uploadMode, false, clientModified, false, null, false));
                            try {
                                int limit = StreamLimits.DEFAULT;
                                FileMetadata uploaded = finishUploadSession.uploadAndFinish(countingStream, chunk);
                            } catch (Throwable t) {
                                Checks.closeFinally(finishUploadSession, t);
                                throw t;
                            }
                            finishUploadSession.close();
                            // Leaves the chunk loop once the session is committed; the outer
                            // attempt loop then ends as well.
                            break;
                        }
                        UploadSessionAppendV2Uploader appendUploadSession = remoteStore.uploadSessionAppendV2(sessionCursor);
                        try {
                            int limit = StreamLimits.DEFAULT;
                            appendUploadSession.uploadAndFinish(countingStream, chunk);
                            // Saved only after the server accepted the chunk, so a resume starts
                            // right after the last chunk the server confirmed.
                            Helpers.saveUploadStatus(localFile, offset, sessionId, path);
                        } catch (Throwable t) {
                            Checks.closeFinally(appendUploadSession, t);
                            throw t;
                        }
                        appendUploadSession.close();
                    }
                    lastError = null;
                    break;
                } catch (ProgressInputStream.ProgressIOException pte) {
                    Logger.error("I/O error while uploading file {}", fileName, pte);
                    throw new NonFatalRemoteException("File unreadable: " + fileName);
                } catch (UploadSessionAppendErrorException e) {
                    lastError = e;
                    UploadSessionAppendError errorValue = e.errorValue;
                    UploadSessionAppendError.Tag tag = errorValue.tag();
                    // On a wrong offset the server's offset is adopted and saved, and the next
                    // attempt skips to it. For example a reported 41943040 resumes at 40 MiB.
                    if (tag == UploadSessionAppendError.Tag.INCORRECT_OFFSET) {
                        if (tag != UploadSessionAppendError.Tag.INCORRECT_OFFSET) {
                            throw new IllegalStateException("Invalid tag: required Tag.INCORRECT_OFFSET, but was Tag." + errorValue.tag().name());
                        }
                        offset = errorValue.getIncorrectOffsetValue().getCorrectOffset();
                        Helpers.saveUploadStatus(localFile, offset, sessionId, path);
                        Logger.warn("Server reports wrong offset: correct offset is: {}", offset, lastError);
                    } else {
                        // An unknown session clears the saved state, and the next attempt starts a
                        // new session at 0; any other append error is rethrown unchanged.
                        if (tag != UploadSessionAppendError.Tag.NOT_FOUND) {
                            throw lastError;
                        }
                        Helpers.saveUploadStatus(localFile, 0L, null, path);
                        Logger.warn("Server reports not_found (invalid upload session id)", lastError);
                        lastError = null;
                        offset = 0L;
                        sessionId = null;
                    }
                } catch (UploadSessionFinishErrorException e) {
                    lastError = e;
                    UploadSessionFinishError errorValue = e.errorValue;
                    // Finish errors get the same treatment as append errors when the session
                    // lookup fails with a wrong offset or an unknown session. Path errors are
                    // mapped as in uploadFile, and every other finish error is rethrown.
                    if (errorValue.tag() == UploadSessionFinishError.Tag.LOOKUP_FAILED && errorValue.getLookupFailedValue().tag() == UploadSessionLookupError.Tag.INCORRECT_OFFSET) {
                        UploadSessionLookupError lookupFailure = e.errorValue.getLookupFailedValue();
                        if (lookupFailure.tag() != UploadSessionLookupError.Tag.INCORRECT_OFFSET) {
                            throw new IllegalStateException("Invalid tag: required Tag.INCORRECT_OFFSET, but was Tag." + lookupFailure.tag().name());
                        }
                        offset = lookupFailure.getIncorrectOffsetValue().getCorrectOffset();
                        Helpers.saveUploadStatus(localFile, offset, sessionId, path);
                        Logger.warn("Server reports wrong offset: correct offset is: {}", offset, lastError);
                    } else if (errorValue.tag() == UploadSessionFinishError.Tag.LOOKUP_FAILED && errorValue.getLookupFailedValue().tag() == UploadSessionLookupError.Tag.NOT_FOUND) {
                        Helpers.saveUploadStatus(localFile, 0L, null, path);
                        Logger.warn("Server reports not_found (invalid upload session id)", lastError);
                        lastError = null;
                        offset = 0L;
                        sessionId = null;
                    } else {
                        if (e.errorValue.tag() != UploadSessionFinishError.Tag.PATH) {
                            throw lastError;
                        }
                        Logger.error("Cannot upload '{}'", fileName, lastError);
                        UploadSessionFinishError pathFailure = e.errorValue;
                        UploadSessionFinishError.Tag pathTag = pathFailure.tag();
                        if (pathTag == UploadSessionFinishError.Tag.PATH) {
                            if (pathTag != UploadSessionFinishError.Tag.PATH) {
                                throw new IllegalStateException("Invalid tag: required Tag.PATH, but was Tag." + pathFailure.tag().name());
                            }
                            WriteError.Tag writeError = pathFailure.getPathValue().tag();
                            if (writeError == WriteError.Tag.DISALLOWED_NAME) {
                                throw new NonFatalRemoteException("Cannot upload '" + fileName + "'. File name disallowed by Dropbox");
                            }
                            if (writeError == WriteError.Tag.INSUFFICIENT_SPACE) {
                                Context context = AppContext.context;
                                if (context == null) {
                                    throw new IllegalStateException("AppContext.get() should never return null");
                                }
                                Phrase template = Phrase.from(context.getString(R.string.message_error_quota_exceeded));
                                Context context2 = AppContext.context;
                                if (context2 != null) {
                                    template.put("cloud_name", context2.getString(R.string.cloud_name_dropbox));
                                    throw new RemoteException("Cannot upload '" + fileName + "'. " + template.format());
                                }
                                throw new IllegalStateException("AppContext.get() should never return null");
                            }
                        }
                        throw new NonFatalRemoteException("Cannot upload '" + fileName + "'");
                    }
                } finally {
                    // Closes whichever stream was opened last in this attempt: the
                    // ProgressInputStream once it exists, otherwise the raw file stream.
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                attempt++;
            }
            // Reached only when the loop ends without an exception escaping. The saved state is
            // reset, and if attempts ran out after a wrong-offset error, that error is thrown.
            Helpers.saveUploadStatus(localFile, 0L, null, path);
            if (lastError != null) {
                throw lastError;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends the whole file in a single 2/files/upload request. The path must start with "/",
     * "ns:<digits>" or "id:", otherwise an illegal-argument error is raised. The upload overwrites
     * an existing remote file of that name.
     */
    public void uploadSimple(String parentPath, LocalFile localFile, ProgressListener progressListener) throws DbxException, IOException {
        InputStream inputStream = localFile.openInputStream();
        localFile.length();
        // Progress is counted from 0, since a simple upload always sends the whole file.
        ProgressInputStream countingStream = new ProgressInputStream(inputStream, 0L, progressListener);
        // The client is chosen by the app-side parent path, and the file name is appended to its
        // API form.
        DbxClientV2 metadataHelper = ((DropboxConnection) this.target).clientFor(parentPath);
        String apiParentPath = RemoteRootEntry.Companion.toDropboxPath(parentPath);
        DbxUserFilesRequests dropboxRemoteStore = metadataHelper.files();
        String name = localFile.getName();
        String path = new File(apiParentPath, name).getPath();
        if (path != null) {
            if (Pattern.matches("(/(.|[\\r\\n])*)|(ns:[0-9]+(/.*)?)|(id:.*)", path)) {
                WriteMode defaultMode = WriteMode.ADD;
                // A changed file replaces its remote copy.
                WriteMode preferredMode = WriteMode.OVERWRITE;
                WriteMode uploadMode = preferredMode == null ? WriteMode.ADD : preferredMode;
                long lastModified = localFile.lastModified();
                Date clientModified = LangUtil.truncateMillis(new Date(lastModified));
                // The file is closed however the request ends.
                try {
                    // The mode, client-modified time and progress-counting stream go into one
                    // request; the metadata it returns is not used.
                    dropboxRemoteStore.uploadBuilder(path).withMode(uploadMode).withClientModified(clientModified).uploadAndFinish(countingStream);
                } finally {
                    inputStream.close();
                }
                return;
            }
            Failures.illegalArgument("String 'path' does not match pattern");
            return;
        }
        Failures.illegalArgument("Required value for 'path' is null");
    }

    /**
     * The caller owns the returned uploader and must close it, as uploadChunked does with the
     * uploaders it gets from the client directly.
     */
    public UploadSessionAppendV2Uploader appendUploadSession(UploadSessionCursor sessionCursor) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.uploadSessionAppendV2(sessionCursor);
    }

    public UploadSessionFinishUploader finishUploadSession(UploadSessionCursor sessionCursor, CommitInfo commitSpec) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.uploadSessionFinish(sessionCursor, commitSpec);
    }

    /**
     * Opens a new upload session; the session id comes from the result once the first bytes are
     * sent through the uploader.
     */
    public UploadSessionStartUploader startUploadSession() throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.uploadSessionStart();
    }

    /**
     * Drops only the callbacks posted with this menu as token, which is how onItemHoverEnter posts
     * them.
     */
    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem menuItem) {
        ((CascadingPopup) this.target).hoverHandler.removeCallbacksAndMessages(menu);
    }

    /**
     * The list-update callbacks forward positions and counts to the ListDiffer unchanged.
     */
    @Override
    public void onInserted(int position, int count) {
        ((ListDiffer) this.target).dispatchInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        ((ListDiffer) this.target).dispatchRemoved(position, count);
    }

    /**
     * The continuations are copied out first and then cancelled. Cancelling is expected to remove
     * each request from the vector, and the copy keeps the loop independent of those removals. Any
     * request still present afterwards raises an illegal-state error.
     */
    public void cancelRequests(CancellationException cancellationException) {
        ObjectVector requests = (ObjectVector) this.target;
        int count = requests.size;
        CancellableContinuation[] waiters = new CancellableContinuation[count];
        for (int i = 0; i < count; i++) {
            waiters[i] = ((PendingRequest) requests.content[i]).continuation;
        }
        for (int i = 0; i < count; i++) {
            waiters[i].cancel(cancellationException);
        }
        if (requests.size == 0) {
            return;
        }
        Failures.illegalState("uncancelled requests present");
    }

    /**
     * Server-side copy from path to path2, with the API's default options.
     */
    public void copyFile(String path, String path2) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        apiClient.copyV2(path, path2);
    }

    /**
     * type in RemoteEntries is 0 for files and 1 for folders. The unique index on
     * (parentPathLower, nameLower) gives one row per lowercase path, which upsertEntry's
     * update-or-insert relies on. The unique index on DeltaTokens keeps one token per root.
     */
    public void createTables() {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
        sQLiteDatabase.getClass();
        sQLiteDatabase.execSQL("create table if not exists Meta (_id integer primary key autoincrement, accountId text);");
        sQLiteDatabase.execSQL("create table if not exists DeltaTokens (_id integer primary key autoincrement, createdAt integer not null, updatedAt integer not null, rootPathLower text, deltaToken text not null);");
        sQLiteDatabase.execSQL("create unique index IndexRootPathLower on DeltaTokens(rootPathLower);");
        sQLiteDatabase.execSQL("create table if not exists RemoteEntries (_id integer primary key autoincrement, updatedAt integer, rootPathLower text not null, id text not null, name text not null, nameLower text not null, parentPathLower text not null, parentPath text not null, type integer, downloadable integer default 1, serverModified integer, clientModified integer, size integer, rev text default null, contentHash text default null);");
        sQLiteDatabase.execSQL("create index IndexRemoteEntriesRootPath on RemoteEntries(rootPathLower);");
        sQLiteDatabase.execSQL("create index IndexRemoteEntriesParentType on RemoteEntries(parentPathLower, type);");
        sQLiteDatabase.execSQL("create unique index IndexRemoteEntriesParentName on RemoteEntries(parentPathLower, nameLower);");
    }

    /**
     * false turns off auto-renaming, so an existing entry at the path makes the call fail with a
     * CreateFolderErrorException.
     */
    public CreateFolderResult createFolder(String path) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.createFolderV2(path, false);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        ((ListDiffer) this.target).dispatchMoved(fromPosition, toPosition);
    }

    /**
     * Deletes the entry at path and every row whose parent is path, matched case-insensitively
     * through the lowercase columns. Only direct children match: for "/Docs/Sub", a row under
     * "/docs/sub" goes, but rows under "/docs/sub/x" stay.
     */
    public void deleteEntriesForPath(String path) {
        Object[] childLogArgs = new Object[2];
        Object[] entryLogArgs = new Object[3];
        String pathLower = path.toLowerCase(Locale.ROOT);
        pathLower.getClass();
        File file = new File(pathLower);
        SQLiteDatabase db = (SQLiteDatabase) this.target;
        db.getClass();
        entryLogArgs[0] = Integer.valueOf(db.delete("RemoteEntries", "parentPathLower = ? and nameLower = ?", new String[]{file.getParent(), file.getName()}));
        entryLogArgs[1] = file.getParent();
        entryLogArgs[2] = file.getName();
        Logger.debug("DELETE {} entries with parentPathLower = {}, nameLower = {}", entryLogArgs);
        SQLiteDatabase childrenDb = (SQLiteDatabase) this.target;
        childrenDb.getClass();
        childLogArgs[0] = Integer.valueOf(childrenDb.delete("RemoteEntries", "parentPathLower = ?", new String[]{pathLower}));
        childLogArgs[1] = pathLower;
        Logger.debug("DELETE {} entries with parentPathLower = {}", childLogArgs);
    }

    public void deleteFile(String path) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        apiClient.deleteV2(path);
    }

    public Metadata getMetadata(String path) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        return apiClient.getMetadata(path);
    }

    /**
     * The toolbar's registered item handlers are asked in order, and the first one returning true
     * ends the search. If none does, the listener in toolbar.onMenuItemClickListener decides. Without a click listener
     * on the menu view the item counts as unhandled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Without an item-click listener on the menu view, the selection is reported as unhandled.
        ActionMenuView.OnMenuItemClickListener clickListener = ((ActionMenuState) this.target).menuItemClickListener;
        if (clickListener != null) {
            ToolbarMenuState toolbar = (ToolbarMenuState) ((DelegateHolder) clickListener).target;
            Iterator it = ((CopyOnWriteArrayList) toolbar.menuHostHelper.menuProviders).iterator();
            boolean handled;
            while (true) {
                if (!it.hasNext()) {
                    Toolbar.OnMenuItemClickListener toolbarClickListener = toolbar.onMenuItemClickListener;
                    // The toolbar's own listener passes the item to its owner's window callback
                    // with feature id 0.
                    handled = toolbarClickListener != null ? ((ToolbarClickBridge) toolbarClickListener).owner.windowCallback.onMenuItemSelected(0, menuItem) : false;
                    break;
                }
                if (((MenuProvider) it.next()).onMenuItemSelected(menuItem)) {
                    handled = true;
                    break;
                }
            }
            if (handled) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // The mode change is forwarded only when a builder callback is set; otherwise nothing
        // happens.
        MenuBuilder.Callback menuCallback = ((ActionMenuState) this.target).menuBuilderCallback;
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu);
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public int getHeight() {
        // Width and height both return the collapsed size, so the button is square; both paddings
        // return the collapsed padding.
        return ((CollapsedSizeSource) this.target).getCollapsedSize();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        CollapsedSizeSource extendedFloatingActionButton = (CollapsedSizeSource) this.target;
        return new ViewGroup.LayoutParams(extendedFloatingActionButton.getCollapsedSize(), extendedFloatingActionButton.getCollapsedSize());
    }

    /**
     * Returns the hint flow for PREPEND or APPEND. Any other load type, such as REFRESH, is
     * rejected with an illegal-argument error.
     */
    public kotlinx.coroutines.flow.Flow getHintsFlow(LoadType loadType) {
        HintState hintState = (HintState) this.target;
        loadType.getClass();
        switch (loadType) {
            case PREPEND:
                return (kotlinx.coroutines.flow.Flow) ((HintHolder) hintState.prependHints).flow;
            case APPEND:
                return (kotlinx.coroutines.flow.Flow) ((HintHolder) hintState.appendHints).flow;
            default:
                Failures.illegalArgument("invalid load type for hints");
                return null;
        }
    }

    @Override
    public int getPaddingEnd() {
        return ((CollapsedSizeSource) this.target).getCollapsedPadding();
    }

    @Override
    public int getPaddingStart() {
        return ((CollapsedSizeSource) this.target).getCollapsedPadding();
    }

    @Override
    public String[] getSupportedFeatures() {
        // The WebView boundary reads these names to learn which listener features this object
        // supports.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public int getWidth() {
        return ((CollapsedSizeSource) this.target).getCollapsedSize();
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        ((ListDiffer) this.target).changeCallback.onRangeChanged(position, count, payload);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
    }

    public void addNode(LayoutNode node) {
        if (!node.isAttached()) {
            Failures.illegalState("DepthSortedSet.add called on an unattached node");
        }
        ((SortedSet) this.target).add(node);
    }

    /**
     * Reads cached rows whose parent matches parentPath case-insensitively; for example "/Docs"
     * queries parentPathLower "/docs". Each row becomes a RemoteEntry that carries the caller's
     * original-case parentPath. With foldersOnly, the query already filters on type 1, and the
     * instanceof check repeats that filter on the built objects.
     */
    public ArrayList listEntries(String parentPath, boolean foldersOnly) throws IOException {
        Cursor cursor;
        parentPath.getClass();
        String lowerCase = parentPath.toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        ArrayList arrayList = new ArrayList<>();
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
        String[] strArr = columns;
        if (foldersOnly) {
            sQLiteDatabase.getClass();
            // Query arguments are strings, so the folder type 1 is passed as "1".
            cursor = sQLiteDatabase.query("RemoteEntries", strArr, "parentPathLower = ? and type = ?", new String[]{lowerCase, Integer.toString(1)}, null, null, null, null);
            cursor.getClass();
        } else {
            sQLiteDatabase.getClass();
            cursor = sQLiteDatabase.query("RemoteEntries", strArr, "parentPathLower = ?", new String[]{lowerCase}, null, null, null, null);
            cursor.getClass();
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    Metadata entry = readEntry(cursor);
                    if (!foldersOnly || (entry instanceof FolderMetadata)) {
                        Logger.trace("==> {}", entry);
                        arrayList.add(new RemoteEntry(parentPath, entry));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable thrown) {
            try {
                throw thrown;
            } finally {
                Checks.closeFinally(cursor, thrown);
            }
        }
        cursor.close();
        return arrayList;
    }

    public ListFolderResult listFolder(ListFolderArgs listFolderArgs) throws DbxException {
        DbxUserFilesRequests apiClient = (DbxUserFilesRequests) this.target;
        // Each field of listFolderArgs maps to one builder option, and start() sends the request
        // and returns the first page.
        return apiClient.listFolderBuilder(listFolderArgs.path).withRecursive(listFolderArgs.recursive)
                .withIncludeMediaInfo(listFolderArgs.includeMediaInfo).withIncludeDeleted(listFolderArgs.includeDeleted)
                .withIncludeHasExplicitSharedMembers(listFolderArgs.includeHasExplicitSharedMembers)
                .withIncludeMountedFolders(listFolderArgs.includeMountedFolders).withLimit(listFolderArgs.limit)
                .withSharedLink(listFolderArgs.sharedLink).withIncludePropertyGroups(listFolderArgs.includePropertyGroups)
                .withIncludeNonDownloadableFiles(listFolderArgs.includeNonDownloadableFiles).start();
    }

    /**
     * Cancels every pending hover action, then finds the hovered menu among the shown menus. If it
     * is not shown, nothing is posted. Otherwise a HoverRunnable for the next menu (null if this
     * is the last) runs 200 ms later, posted with this menu as token so that onItemHoverExit can
     * cancel it.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem menuEntry) {
        CascadingPopup popup = (CascadingPopup) this.target;
        Handler handler = popup.hoverHandler;
        ShownMenu noMenu = null;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.shownMenus;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((ShownMenu) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        i++;
        ShownMenu nextMenu = i < arrayList.size() ? (ShownMenu) arrayList.get(i) : noMenu;
        handler.postAtTime(new HoverRunnable(this, nextMenu, menuEntry, menu), menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler invocationHandler2) {
        // The raw handlers are converted into boundary interfaces, and each port is wrapped in a
        // holder whose target is the converted port.
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) BoundaryConverter.convert(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        DelegateHolder[] portHolders = new DelegateHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            DelegateHolder portHolder = new DelegateHolder(28, false);
            portHolder.target = (WebMessagePortBoundaryInterface) BoundaryConverter.convert(WebMessagePortBoundaryInterface.class, portHandler);
            portHolders[i] = portHolder;
        }
        WebMessageData message;
        // With array-buffer payloads supported, payload type 0 is read as a string and type 1 as
        // bytes, and any other type drops the message. Without that support the data is always
        // read as a string.
        if (WebViewFeatures.ARRAY_BUFFER_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryConverter.convert(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type != 1) {
                    message = null;
                } else {
                    byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                    message = new WebMessageData(asArrayBuffer);
                }
            } else {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                message = new WebMessageData(asString);
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            message = new WebMessageData(data);
        }
        if (message != null) {
            // The reply proxy is obtained as the peer of the reply boundary object, and the
            // message goes to the WebMessageCallback held in target.
            IsomorphicObjectBoundaryInterface replyBoundary = (JsReplyProxyBoundaryInterface) BoundaryConverter.convert(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            ReplyProxy replyProxy = (ReplyProxy) replyBoundary.getOrCreatePeer(new PeerFactory(replyBoundary, 1));
            ((WebMessageCallback) this.target).onPostMessage(webView, message, uri, isMainFrame, replyProxy);
        }
    }

    @Override
    public String toString() {
        // Only kind 19 shows its set's contents; every other kind uses Object.toString.
        switch (this.kind) {
            case 19:
                return ((SortedSet) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Registers a window-layout listener on the extension through reflection. A Proxy that
     * implements java.util.function.Consumer, loaded through the class loader in target, sends
     * each call to a ConsumerHandler built from type and callback. It is passed to
     * addWindowLayoutInfoListener(Activity, Consumer). The returned subscription holds the
     * removeWindowLayoutInfoListener method, the extension and the proxy so that the listener can
     * be removed later. Any reflection failure is rethrown unchecked.
     */
    public ListenerSubscription registerWindowLayoutListener(Object extension, KClass type, Activity activity, Function1 callback) {
        try {
            activity.getClass();
            Object[] addArgs = new Object[2];
            addArgs[0] = activity;
            ConsumerHandler consumerHandler = new ConsumerHandler(type, callback);
            Class[] addParameterTypes = new Class[2];
            addParameterTypes[0] = Activity.class;
            Class[] proxyInterfaces = new Class[1];
            ClassLoader classLoader = (ClassLoader) this.target;
            (proxyInterfaces[0] = classLoader.loadClass("java.util.function.Consumer")).getClass();
            Object consumer = Proxy.newProxyInstance(classLoader, proxyInterfaces, consumerHandler);
            consumer.getClass();
            Class extensionClass = extension.getClass();
            (addParameterTypes[1] = classLoader.loadClass("java.util.function.Consumer")).getClass();
            addArgs[1] = consumer;
            extensionClass.getMethod("addWindowLayoutInfoListener", addParameterTypes).invoke(extension, addArgs);
            Class extensionClass2 = extension.getClass();
            Class consumerClass = classLoader.loadClass("java.util.function.Consumer");
            consumerClass.getClass();
            Method method = extensionClass2.getMethod("removeWindowLayoutInfoListener", consumerClass);
            return new ListenerSubscription(method, extension, consumer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads one long from the Parcel. Example: low bits 20 give back the value with 21 in those
     * bits, while low bits 5 leave the value unchanged.
     */
    public long readCompactLong() {
        int unspecified = ColorSupport.UNSPECIFIED_ID;
        long readLong = ((Parcel) this.target).readLong();
        // the low 6 bits hold an id; ids from 16 up are stored one lower
        long id = 0x3fL & readLong;
        if (id < 16L) {
            return readLong;
        }
        return readLong & ~0x3fL | id + 1L;
    }

    /**
     * One byte selects a unit type: 1 and 2 map to the two non-zero values below, and any other
     * byte gives unspecified. In that case no float is read, so the Parcel advances by the byte
     * alone.
     */
    public long readFloatUnit() {
        Parcel parcel = (Parcel) this.target;
        byte readByte = parcel.readByte();
        long unitType;
        if (readByte == 1) {
            unitType = 4294967296L;
        } else if (readByte == 2) {
            unitType = 8589934592L;
        } else {
            unitType = 0L;
        }
        if (UnitTypes.same(unitType, 0L)) {
            return UnitValues.UNSPECIFIED;
        }
        return UnitFactory.pack(unitType, parcel.readFloat());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable is thrown as it is. The declared
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
