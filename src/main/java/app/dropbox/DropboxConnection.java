/*
 * Wraps one DropboxAccount with a lazily built Dropbox v2 client and an optional per-account
 * SQLite cache of remote entries. getClient builds the client from the account's tokens, and
 * clientFor rebinds it to the root namespace for team-space paths. Listing, metadata, folder
 * creation, upload and delete each wrap the client's files API in a fresh DropboxRemoteStore and
 * turn Dropbox errors into RemoteException or NonFatalRemoteException. When SyncProgress enables
 * the cache, openRemoteEntryCache opens the database and fills it through
 * refreshRemoteEntryCacheForFolder, after which listEntries and getEntryMetadataFromCache read
 * from it. The client and remoteEntryCache fields are shared state that clearCredentials,
 * closeRemoteEntryCache and disconnect reset.
 */
package app.dropbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dropbox.core.BadRequestException;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.RateLimitException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.oauth.DbxOAuthException;
import com.dropbox.core.oauth.DbxRefreshResult;
import com.dropbox.core.util.IOUtil.ProgressListener;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.common.PathRoot;
import com.dropbox.core.v2.common.RootInfo;
import com.dropbox.core.v2.common.TeamRootInfo;
import com.dropbox.core.v2.files.CreateFolderErrorException;
import com.dropbox.core.v2.files.CreateFolderResult;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataError;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderContinueErrorException;
import com.dropbox.core.v2.files.ListFolderError;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.Metadata;
import com.cylenex.autosync.sync.FolderPair;
import com.cylenex.autosync.sync.FolderPairRegistry;
import com.cylenex.autosync.sync.SyncMode;
import com.cylenex.autosync.sync.remote.NonFatalRemoteException;
import com.cylenex.autosync.sync.remote.RemoteException;
import com.cylenex.autosync.sync.remote.UserCancelException;
import com.cylenex.dropsync.R;
import com.squareup.phrase.Phrase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Connection for one account; getClient and listRootPaths synchronize on the instance, so building
 * the client and reading the root list do not interleave.
 */
public final class DropboxConnection {
    public final DropboxAccount account;
    /**
     * Built on first use by getClient; setting it to null makes the next getClient build a new
     * client from whatever tokens the account then holds.
     */
    public DbxClientV2 client;
    /**
     * Open entry cache, or null while it is closed or disabled; its target holds the
     * SQLiteDatabase that the cache code casts and queries directly.
     */
    public DropboxRemoteStore remoteEntryCache;

    public DropboxConnection(DropboxAccount dbxAccount) {
        this.account = dbxAccount;
    }

    /**
     * Returns the cached client, building it only when none exists and the account has an access
     * token; with neither, requireNonNull throws a NullPointerException.
     */
    public final synchronized DbxClientV2 getClient() {
        if (client == null && account.getAccessToken() != null) {
            String accessToken = account.getAccessToken();
            Long accessTokenExpiresAt = account.getAccessTokenExpiresAt();
            String refreshToken = account.getValidRefreshToken();
            Context context = AppContext.context;
            if (context == null) {
                throw new IllegalStateException("AppContext.get() should never return null");
            }
            String appKey = context.getString(R.string.dropboxAppKey);
            // The refresh token and app key go into the credential so the SDK's refreshAccessToken
            // can later get a new access token; no app secret is passed.
            DbxCredential credential = new DbxCredential(accessToken, accessTokenExpiresAt, refreshToken, appKey, null);

            DefaultHttpRequestor requestor = DefaultHttpRequestor.INSTANCE;
            if (requestor == null) {
                throw new NullPointerException("httpRequestor");
            }
            // The app's package name is the client identifier on every request, and all
            // connections share the one HTTP requestor instance.
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder(context.getPackageName()).withHttpRequestor(requestor).build();

            client = new DbxClientV2(requestConfig, credential);
        }

        DbxClientV2 result = client;
        Objects.requireNonNull(result);
        return result;
    }

    /**
     * Returns the plain client for personal paths; for team-space paths it returns a client
     * rebased on the account's root namespace, leaving the cached field untouched because only the
     * local variable is reassigned.
     */
    public final synchronized DbxClientV2 clientFor(String path) {
        DbxClientV2 client = getClient();

        // Paths in the team space are resolved against the root namespace
        if (RemoteRootEntry.Companion.isTeamFolder(path)) {
            PathRoot pathRoot = PathRoot.root(account.getRootNamespaceId());
            client = client.withPathRoot(pathRoot);
        }

        return client;
    }

    /**
     * After this call getClient cannot build a client, since the access token is gone, so every
     * remote operation fails until new tokens are stored.
     */
    public final void clearCredentials() {
        account.setAccessToken(null, null);
        account.setRefreshToken(null);

        client = null;
    }

    public final boolean isLoggedIn() {
        // Without an access token (cleared credentials) the user is logged out; with one, only an
        // invalid-token error counts as logged out and any other failure reports true.
        if (account.getAccessToken() == null) {
            return false;
        }
        try {
            // Makes a real network round trip, so this check is only as current as the server's
            // answer.
            getClient().users().getCurrentAccount();
            return true;
        } catch (InvalidAccessTokenException e) {
            Logger.error("User was probably logged out", e);
            return false;
        } catch (Exception e) {
            Logger.error("Cannot check if user is logged in, assume he still is", e);
        }

        return true;
    }

    /**
     * Refreshes only when a valid refresh token exists and fewer than 30 minutes remain; for
     * example, a token expiring in 10 minutes gives 600000 < 1800000, so it refreshes, while one
     * expiring in 2 hours is left alone.
     */
    public final void refreshAccessToken() {
        if (account.getValidRefreshToken() != null && account.getAccessTokenExpiresAt() - System.currentTimeMillis() < 0x1B7740L) {  // 30 minutes in ms
            try {
                DbxRefreshResult tokenInfo = getClient().refreshAccessToken();
                String accessToken = tokenInfo.getAccessToken();
                // The expiry is the refresh time plus the token's lifetime, in milliseconds.
                long accessTokenExpiresAt = tokenInfo.getExpiresAt();
                Logger.trace("DropboxConnection.refreshAccessToken: access token for {} expires at {}", account.getUserName(), new Date(accessTokenExpiresAt));
                account.setAccessToken(accessToken, Long.valueOf(accessTokenExpiresAt));
            } catch (DbxOAuthException e) {
                Logger.error("Cannot refresh access token", e);
                clearCredentials();
            } catch (DbxException e) {
                Logger.error("Cannot refresh access token", e);
            }
        }

    }

    /**
     * Lists the plain root first, then adds the team root only when the account's home namespace
     * differs from its root namespace.
     */
    public final ArrayList<RemoteRootEntry> listRootPaths() {
        synchronized (DropboxConnection.this) {
            ArrayList<RemoteRootEntry> roots = new ArrayList<>(2);
            roots.add(RemoteRootEntry.Companion.rootEntry());
            if (account.hasDifferentHomeNamespace()) {
                roots.add(RemoteRootEntry.Companion.getTeamRoot());
            }

            return roots;
        }
    }

    /**
     * When toDropboxPath leaves the path unchanged it is shown as is, except "/", which becomes a
     * bracketed label: "my files" for team accounts and "all files" otherwise. Any other path gets
     * its root's display name in brackets, with the path appended unless it is "/".
     */
    public final String displayPath(String remotePath) {
        RemoteRootEntry.Paths helper = RemoteRootEntry.Companion;
        RemoteRootEntry root = helper.rootOf(remotePath);
        String path = helper.toDropboxPath(remotePath);
        if (TextUtils.equals(remotePath, path)) {
            if ("/".equals(path)) {
                Context context = AppContext.context;
                if (context != null) {
                    return "[" + context.getString(account.hasDifferentHomeNamespace() ? R.string.space_my_files : R.string.label_all_files) + "]";
                }
                Failures.illegalState("AppContext.get() should never return null");
                // Reached only if Failures.illegalState returns instead of throwing; the caller
                // then gets null.
                return null;
            }
            return path;
        }
        return "[" + root.getDisplayName() + "]" + ("/".equals(path) ? "" : path);
    }

    /**
     * Returns the children of remotePath, or only its subfolders when folders is true. The result
     * is null when the path does not exist or is not a folder. When the cache is enabled and open
     * it answers instead, and an error reading it falls through to a live listing.
     */
    public final ArrayList<RemoteEntry> listEntries(String remotePath, boolean folders) {
        try {
            Logger.debug("DropboxConnection.listEntries: {} foldersOnly: {}", remotePath, folders);
            if (SyncProgress.getInstance().remoteEntryCacheEnabled) {
                Logger.debug("DropboxConnection.listEntries: use cache");

                try {
                    if (remoteEntryCache != null) {
                        return remoteEntryCache.listEntries(remotePath, folders);
                    }
                } catch (Exception e) {
                    Logger.error("Failed to read remote entry cache", e);
                }
            }

            Logger.debug("DropboxConnection.listEntriesReal: {} foldersOnly: {}", remotePath, folders);
            ArrayList<RemoteEntry> entries = null;
            // Fetching the parent's metadata first means that a file or a missing path yields null
            // instead of a listing error, and it supplies the parent path for each child entry.
            RemoteEntry remoteParent = getEntryMetadata(remotePath);
            if (remoteParent != null && remoteParent.metadata instanceof FolderMetadata) {
                DbxClientV2 smartClient = clientFor(remotePath);
                DropboxRemoteStore client = new DropboxRemoteStore(smartClient.files(), 16);
                RemoteRootEntry.Paths helper = RemoteRootEntry.Companion;
                String path = helper.toDropboxPath(remotePath);
                // The Dropbox API addresses the root folder as the empty string, not "/".
                if (path.equals("/")) {
                    path = "";
                }
                ArrayList<RemoteEntry> found = new ArrayList<>();

                try {
                    ListFolderResult result = client.listFolder(new ListFolderArgs(path, false, false, false, false, true, null, null, null, true));
                    // Follows the listing cursor page by page until the server reports no more
                    // entries, gathering the filtered children across all pages.
                    while (result != null) {
                        Iterator entryIterator = result.getEntries().iterator();

                        while (entryIterator.hasNext()) {

                            Metadata metadata = (Metadata) entryIterator.next();
                            Logger.trace("==> {}", metadata);
                            if (!folders || metadata instanceof FolderMetadata) {
                                RemoteEntry entry = new RemoteEntry(remoteParent.getPath(), Objects.requireNonNull(metadata));
                                String entryPath = entry.getPath();
                                // The home namespace shows up inside the team space; leave it out
                                if (!helper.isTeamFolder(entryPath) || !TextUtils.equals(helper.toDropboxPath(entryPath), account.getHomePath())) {
                                    found.add(entry);
                                }
                            }
                        }

                        if (!result.getHasMore()) {
                            result = null;
                        } else {
                            result = client.listFolderContinue(result.getCursor());
                        }
                    }
                    entries = found;

                } catch (ListFolderErrorException e) {
                    ListFolderError errorValue = e.errorValue;
                    // Only a path-not-found error is swallowed, which leaves entries null; every
                    // other listing error is wrapped in a RemoteException.
                    if (errorValue.tag() != ListFolderError.Tag.PATH || errorValue.getPathValue().tag() != LookupError.Tag.NOT_FOUND) {
                        throw new RemoteException(e);
                    }
                } catch (DbxException e) {
                    throw new RemoteException(e);
                }
            }

            return entries;
        } catch (Throwable t) {
            // Rethrows the RemoteException or any other throwable unchanged, even though this
            // method declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a folder entry by lowercase parent path and name, using the cache when it is
     * enabled and the network otherwise. Only folders are returned, so a file match gives null.
     * Both "" and "/" produce a made-up root folder entry without any query.
     */
    public final RemoteEntry getEntryMetadataFromCache(String remotePath) {
        Logger.debug("DropboxConnection.getEntryMetadataFromCache: {}", remotePath);
        RemoteEntry entry;
        if (remotePath.length() != 0 && !remotePath.equals("/")) {
            if (SyncProgress.getInstance().remoteEntryCacheEnabled) {
                DropboxRemoteStore client = remoteEntryCache;
                File file = new File(remotePath);
                String parent = file.getParent();
                SQLiteDatabase db = (SQLiteDatabase) client.target;
                String[] params = new String[2];
                // Example: "/Photos/2020" is looked up as parentPathLower "/photos" and nameLower
                // "2020"; Locale.ROOT keeps this lowercasing independent of the device's locale.
                params[0] = parent.toLowerCase(Locale.ROOT);
                String name = file.getName();
                params[1] = name.toLowerCase(Locale.ROOT);

                Cursor cursor = db.query("RemoteEntries", DropboxRemoteStore.columns, "parentPathLower = ? and nameLower = ?", params, (String) null, (String) null, (String) null, (String) null);

                try {
                    if (cursor.moveToFirst()) {
                        Metadata e = DropboxRemoteStore.readEntry(cursor);
                        Logger.trace("==> {}", e);
                        entry = new RemoteEntry(parent, e);
                    } else {
                        entry = null;
                    }
                } finally {
                    cursor.close();
                }
            } else {
                entry = getEntryMetadata(remotePath);
            }
        } else {
            FolderMetadata rootMetaData = new FolderMetadata("", "root", "/", "/", null, null, null, null, null);
            Logger.trace("==> {}", rootMetaData);
            entry = new RemoteEntry("", rootMetaData);
        }

        return entry != null && entry.metadata instanceof FolderMetadata ? entry : null;
    }

    /**
     * Brings the cache up to date for every synced root folder, or only for the root holding
     * onlyForFolder when that is non-null, and returns the number of entries received. The result
     * is -1 when the cache is disabled, in which case its files are deleted. Each root resumes
     * from its stored delta cursor where possible, and afterwards rows belonging to roots no
     * longer synced are purged.
     */
    public final long refreshRemoteEntryCacheForFolder(String onlyForFolder) {
        try {
            if (!SyncProgress.getInstance().remoteEntryCacheEnabled) {
                clearRemoteEntryCache();
                return -1;
            }

            Logger.debug("DropboxConnection.refreshRemoteEntryCacheForFolder: {}:{}", account.getUserEmail(), onlyForFolder);
            long startTime = System.currentTimeMillis();
            ArrayList folderPairs = FolderPairRegistry.forAccount(account.getAccountId());
            ArrayList folderPairPaths = new ArrayList<>(folderPairs.size());
            Iterator folderPaths = folderPairs.iterator();

            while (folderPaths.hasNext()) {
                folderPairPaths.add(((FolderPair) folderPaths.next()).getRemoteFolder());
            }

            // Sorting case-insensitively puts each parent before its descendants, which the prefix
            // test below depends on.
            Collections.sort(folderPairPaths, String.CASE_INSENSITIVE_ORDER);

            // Keep only the topmost folders; nested ones are covered by their roots
            ArrayList rootPaths = new ArrayList<>();
            Iterator pathIterator = folderPairPaths.iterator();
            nextPath:
            while (pathIterator.hasNext()) {
                String folderPath = (String) pathIterator.next();
                Iterator rootIterator = rootPaths.iterator();
                while (rootIterator.hasNext()) {
                    String root = (String) rootIterator.next();
                    String pathLower = folderPath.toLowerCase(Locale.ROOT);
                    String rootLower = root.toLowerCase(Locale.ROOT);
                    // The appended "/" keeps "/ab" from counting as under "/a". Example: "/A",
                    // "/a/b", "/c" gives the roots "/A" and "/c". A "/" folder is stored as "", so
                    // its prefix is "/" and every later absolute path is treated as nested under
                    // it.
                    if (StringsKt.startsWith(pathLower, rootLower.concat("/"), false)) {
                        continue nextPath;
                    }
                }

                if (!folderPath.equals("/")) {
                    rootPaths.add(folderPath);
                } else {
                    rootPaths.add("");
                }
            }

            String folderLower;
            if (onlyForFolder != null) {
                folderLower = onlyForFolder.toLowerCase(Locale.getDefault());
            } else {
                folderLower = null;
            }

            long changes = 0L;
            Iterator rootPathIterator = rootPaths.iterator();
            while (rootPathIterator.hasNext()) {
                String rootPath = (String) rootPathIterator.next();
                String pathLower = rootPath.toLowerCase(Locale.getDefault());
                // A root is processed when it equals onlyForFolder or contains it; for example,
                // onlyForFolder "/A/B/c" matches root "/a" because "/a/b/c" starts with "/a/", and
                // root "" matches every absolute folder.
                if (folderLower != null && !folderLower.equals(pathLower) && !StringsKt.startsWith(folderLower, pathLower.concat("/"), false)) {
                    continue;
                }

                Logger.debug("DropboxConnection.refreshRemoteEntryCache: {}:{}", account.getUserEmail(), rootPath);
                long startTimeFolder = System.currentTimeMillis();
                Context context = AppContext.context;
                if (context == null) {
                    Failures.illegalState("AppContext.get() should never return null");
                    // Reached only if Failures.illegalState returns; the refresh then stops early
                    // and reports 0 changes.
                    return 0;
                }

                SyncProgress proofProgress = SyncProgress.getInstance();
                Phrase template = Phrase.from(context.getResources(), R.string.message_examining_cloud);
                template.put("cloud_name", context.getString(R.string.cloud_name_dropbox));
                proofProgress.contributorDescription = template.format().toString();
                proofProgress.accountDescription = rootPath;
                proofProgress.notifyChanged();
                if (rootPath.equals("/")) {
                    rootPath = "";
                }

                String rootPathLower = rootPath.toLowerCase(Locale.ROOT);
                DropboxRemoteStore dbClient = remoteEntryCache;
                SQLiteDatabase db = (SQLiteDatabase) dbClient.target;
                // Each root has at most one stored delta cursor, keyed by its lowercase path; with
                // no row, a full listing follows.
                Cursor c = db.query("DeltaTokens", new String[]{"deltaToken"}, "rootPathLower = ?", new String[]{rootPathLower}, (String) null, (String) null, (String) null, "1");

                String deltaToken;
                try {
                    if (c.moveToFirst()) {
                        deltaToken = c.getString(0);
                    } else {
                        deltaToken = null;
                    }
                } finally {
                    c.close();
                }

                DbxClientV2 smartClient = clientFor(rootPath);
                DropboxRemoteStore client = new DropboxRemoteStore(smartClient.files(), 16);
                String path = RemoteRootEntry.Companion.toDropboxPath(rootPath);
                long folderChanges = 0L;

                try {
                    ListFolderResult result = null;
                    if (deltaToken != null) {
                        try {
                            result = client.listFolderContinue(deltaToken);
                        } catch (ListFolderContinueErrorException | BadRequestException e) {
                            // Stale delta token: list the whole folder again
                            deltaToken = null;
                            result = null;
                        }
                    }

                    if (deltaToken == null) {
                        // Accepts the empty string, paths starting with "/", "id:" identifiers and
                        // "ns:" plus digits with an optional path; anything else is rejected
                        // before any request is made.
                        if (!Pattern.matches("(/(.|[\\r\\n])*)?|id:.*|(ns:[0-9]+(/.*)?)", path)) {
                            throw new IllegalArgumentException("String 'path' does not match pattern");
                        }
                        // Runs when there was no stored cursor or the stored one was refused; the
                        // entries it returns are upserted just like delta changes.
                        result = client.listFolder(new ListFolderArgs(path, true, false, false, false, true, null, null, null, true));
                    }

                    while (result != null) {
                        Iterator entryIterator = result.getEntries().iterator();

                        while (entryIterator.hasNext()) {
                            Metadata metadata = (Metadata) entryIterator.next();
                            Logger.trace("==> {}", metadata);
                            remoteEntryCache.upsertEntry(rootPathLower, metadata);
                            ++folderChanges;
                            // Progress is posted every 100 entries, so 250 entries give updates at
                            // 100 and 200 and then a final summary after the page.
                            if (folderChanges > 0L && folderChanges % 100L == 0L) {
                                String status = context.getString(R.string.message_cloud_change_entries);
                                proofProgress.accountDescription = rootPath + " " + String.format(status, String.valueOf(folderChanges));
                                proofProgress.notifyChanged();
                            }
                        }

                        String status;
                        if (folderChanges == 0L) {
                            status = context.getString(R.string.message_cloud_change_none);
                        } else if (folderChanges == 1L) {
                            status = context.getString(R.string.message_cloud_change_one);
                        } else {
                            String msgTemplate = context.getString(R.string.message_cloud_change_entries);
                            status = String.format(msgTemplate, String.valueOf(folderChanges));
                        }

                        proofProgress.accountDescription = rootPath + " " + status;
                        proofProgress.notifyChanged();
                        if (result.getHasMore()) {
                            // The cursor is saved after each page so that an interrupted or
                            // cancelled refresh resumes from the last finished page. The token is
                            // refreshed before each further request so a long listing does not
                            // fail when the token expires.
                            remoteEntryCache.updateDeltaToken(rootPathLower, result.getCursor());
                            refreshAccessToken();
                            result = client.listFolderContinue(result.getCursor());
                        } else {
                            remoteEntryCache.updateDeltaToken(rootPathLower, result.getCursor());
                            result = null;
                        }

                        // Cancellation is checked once per page, after that page's cursor has been
                        // stored.
                        if (proofProgress.cancelled) {
                            throw new RemoteException(new UserCancelException());
                        }
                    }

                    Logger.debug("DropboxConnection.refreshRemoteEntryCache: {}:{}, changes {}, {} ms", account.getUserEmail(), rootPath, folderChanges, System.currentTimeMillis() - startTimeFolder);
                } catch (ListFolderErrorException e) {
                    ListFolderError errorValue = e.errorValue;
                    if (errorValue.tag() != ListFolderError.Tag.PATH || errorValue.getPathValue().tag() != LookupError.Tag.NOT_FOUND) {
                        throw new RemoteException(e);
                    }

                    // A root that no longer exists gets a null token, so the next refresh lists it
                    // from scratch, and its entries are not counted.
                    remoteEntryCache.updateDeltaToken(rootPathLower, null);
                    folderChanges = 0L;
                } catch (RateLimitException e) {
                    throw new RemoteException("Server too busy, try again later", e);
                } catch (DbxException e) {
                    throw new RemoteException(e);
                }

                changes += folderChanges;
            }

            // Drop cached entries and delta tokens of folders that are no longer synced
            DropboxRemoteStore cache = remoteEntryCache;
            ArrayList rootFoldersLower = new ArrayList<>(rootPaths.size());
            Iterator rootIterator = rootPaths.iterator();

            while (rootIterator.hasNext()) {
                String rootPath = (String) rootIterator.next();
                rootFoldersLower.add(rootPath.toLowerCase(Locale.ROOT));
            }

            // One "?" per root, so three roots give "(?,?,?)", with the lowercase roots bound as
            // the parameters.
            String[] paramsNotUnderRootPaths = (String[]) rootFoldersLower.toArray(new String[0]);
            StringBuilder builder = new StringBuilder(rootFoldersLower.size() * 2 + 1);
            builder.append("(?");

            for (int i = 1; i < rootFoldersLower.size(); ++i) {
                builder.append(",?");
            }

            // No roots left gives "()", so every row is purged.
            String notUnderRootPaths = rootFoldersLower.isEmpty() ? "()" : builder.append(")").toString();
            SQLiteDatabase entriesDb = (SQLiteDatabase) cache.target;
            // Rows are kept only when their rootPathLower exactly matches a current root, compared
            // in the same Locale.ROOT lowercase that the rows are keyed by.
            Logger.debug("DELETE {} unneeded RemoteEntries", entriesDb.delete("RemoteEntries", "rootPathLower not in ".concat(notUnderRootPaths), paramsNotUnderRootPaths));
            SQLiteDatabase tokensDb = (SQLiteDatabase) cache.target;
            Logger.debug("DELETE {} unneeded DeltaTokens", tokensDb.delete("DeltaTokens", "rootPathLower not in ".concat(notUnderRootPaths), paramsNotUnderRootPaths));

            Logger.debug("DropboxConnection.refreshRemoteEntryCacheForFolder: {}:{}, changes {}, {} ms", account.getUserEmail(), onlyForFolder, changes, System.currentTimeMillis() - startTime);
            return changes;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Opens or creates the account's cache database and then runs a full refresh; when the cache
     * is disabled it deletes the cache files instead. The file name replaces each non-alphanumeric
     * character of the account id with "_", so "a.b@c" gives "remoteentrycache-a_b_c.db".
     */
    public final void openRemoteEntryCache(SyncMode syncMode) {
        if (SyncProgress.getInstance().remoteEntryCacheEnabled) {
            String accountId = account.getAccountId();

            File dbFile = new File(Dialogs.getCacheDir(), "remoteentrycache-" + (new Regex("[^a-zA-Z0-9]")).replace(accountId, "_") + ".db");
            DropboxRemoteStore cache = new DropboxRemoteStore(1, false);
            SQLiteDatabase target = (SQLiteDatabase) cache.target;
            if (target == null || !target.isOpen()) {
                Logger.debug("Opening {}", dbFile.getPath());
                if (!dbFile.exists()) {
                    Logger.debug("Remote entry cache {} doesn't exist, create one", dbFile.getPath());
                }

                // Write-ahead logging is enabled right after opening, before any table work.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), (SQLiteDatabase.CursorFactory) null, 268435472);
                cache.target = db;
                db.enableWriteAheadLogging();
                int version = db.getVersion();
                // Version 0 marks a newly created file. An older version has all three tables
                // dropped and recreated, since the cache can be rebuilt entirely by listing again.
                if (version == 0) {
                    cache.createTables();
                    db.setVersion(1906200);
                } else if (version < 1906200) {
                    Logger.info("Upgrading db {} to version {}", dbFile.getPath(), 1906200);
                    db.execSQL("drop table if exists Meta");
                    db.execSQL("drop table if exists DeltaTokens");
                    db.execSQL("drop table if exists RemoteEntries");
                    cache.createTables();
                    db.setVersion(1906200);
                }
            }

            remoteEntryCache = cache;
            ContentValues values = new ContentValues();
            values.put("accountId", accountId);
            SQLiteDatabase db = (SQLiteDatabase) cache.target;
            // Keeps a single Meta row holding the account id: update any existing row, and insert
            // one only when no row was updated.
            if (db.update("Meta", values, (String) null, (String[]) null) < 1) {
                db = (SQLiteDatabase) cache.target;
                db.insert("Meta", (String) null, values);
            }

            // A null folder refreshes every synced root.
            refreshRemoteEntryCacheForFolder((String) null);
        } else {
            clearRemoteEntryCache();
        }

    }

    /**
     * Closes the database if it is open and detaches it; when the cache is already closed, a call
     * does nothing.
     */
    public final void closeRemoteEntryCache(SyncMode syncMode) {
        DropboxRemoteStore cache = remoteEntryCache;
        if (cache != null) {
            SQLiteDatabase db = (SQLiteDatabase) cache.target;
            if (db != null) {
                if (db.isOpen()) {
                    db.close();
                }

                cache.target = null;
            }

            remoteEntryCache = null;
        }

    }

    /**
     * Deletes every file in the cache directory whose name starts with the database file name,
     * which also removes SQLite's side files such as the write-ahead log and shared-memory files.
     */
    public final void clearRemoteEntryCache() {
        String accountId = account.getAccountId();

        File dbFile = new File(Dialogs.getCacheDir(), "remoteentrycache-" + (new Regex("[^a-zA-Z0-9]")).replace(accountId, "_") + ".db");
        File dir = dbFile.getParentFile();
        String filename = dbFile.getName();
        // File.list gives null when the directory is missing or unreadable, and then nothing is
        // deleted.
        String[] files = dir != null ? dir.list((d, name) -> name.startsWith(filename)) : null;
        if (files != null) {
            int index = 0;

            while (index < files.length) {
                String name;
                try {
                    name = files[index];
                } catch (ArrayIndexOutOfBoundsException e) {
                    Failures.noSuchElement(e.getMessage());
                    return;
                }

                File file = new File(dir, name);
                if (file.delete()) {
                    Logger.debug("Delete {}", file.getPath());
                } else {
                    Logger.warn("Can't delete {}", file.getPath());
                }

                ++index;
            }
        }

    }

    /**
     * The team member's home folder (root_info.home_path of users/get_current_account), or null
     * for a personal account or when the request fails.
     */
    public final String getHomePath() {
        try {
            // Makes a network call on every invocation; the result is not cached.
            RootInfo rootInfo = getClient().users().getCurrentAccount().getRootInfo();
            // Only a team's root info carries a home path.
            return rootInfo instanceof TeamRootInfo ? ((TeamRootInfo) rootInfo).getHomePath() : null;
        } catch (Exception e) {
            Logger.error("Cannot find user's home path", e);
            return null;
        }
    }

    /**
     * Returns the entry for remotePath, or null when Dropbox reports the path as not found or
     * malformed. The plain root and the team root ("/" + name + ":") are built locally without a
     * request. Every other lookup error is wrapped in a RemoteException.
     */
    public final RemoteEntry getEntryMetadata(String remotePath) {
        try {
            Logger.debug("DropboxConnection.getEntryMetadata: {}", remotePath);
            if (remotePath.length() == 0 || remotePath.equals("/")) {
                FolderMetadata rootMetaData = new FolderMetadata("", "root", "/", "/", null, null, null, null, null);
                Logger.trace("==> {}", rootMetaData);
                return new RemoteEntry("", rootMetaData);
            }

            RemoteRootEntry.Paths helper = RemoteRootEntry.Companion;
            if (TextUtils.equals(remotePath, "/" + helper.getTeamRoot().name + ":")) {
                String teamRootName = helper.getTeamRoot().name.concat(":");
                FolderMetadata teamRootMetaData = new FolderMetadata(teamRootName, "teamroot", remotePath, remotePath, null, null, null, null, null);
                Logger.trace("==> {}", teamRootMetaData);
                return new RemoteEntry("", teamRootMetaData);
            }

            String parent = new File(remotePath).getParent();
            // A path with no parent, such as a bare "abc", fails here with a NullPointerException,
            // which the outer handler rethrows.
            Objects.requireNonNull(parent);
            DbxClientV2 smartClient = clientFor(remotePath);
            DropboxRemoteStore client = new DropboxRemoteStore(smartClient.files(), 16);
            String path = helper.toDropboxPath(remotePath);

            try {
                Metadata e = client.getMetadata(path);
                Logger.trace("==> {}", e);
                return new RemoteEntry(parent, e);
            } catch (GetMetadataErrorException e) {
                GetMetadataError errorValue = e.errorValue;
                // Parsed as PATH-tag mismatch OR (not NOT_FOUND AND not MALFORMED_PATH), so only
                // path errors of those two kinds reach the null return.
                if (errorValue.tag() != GetMetadataError.Tag.PATH || errorValue.getPathValue().tag() != LookupError.Tag.NOT_FOUND
                        && errorValue.getPathValue().tag() != LookupError.Tag.MALFORMED_PATH) {
                    throw new RemoteException(e);
                }

                return null;
            } catch (DbxException e) {
                throw new RemoteException(e);
            } catch (IllegalArgumentException e) {
                // Argument validation failures, such as a path the pattern check rejects, are
                // reported with the path in the message.
                throw new RemoteException("Cannot fetch metadata for ".concat(remotePath), e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same lookup as getEntryMetadata, but a file entry also yields null.
     */
    public final RemoteEntry getFolderMetadata(String remotePath) {
        RemoteEntry entry = getEntryMetadata(remotePath);
        return entry != null && (entry.metadata instanceof FolderMetadata) ? entry : null;
    }

    public final RemoteEntry createFolder(String path) throws RemoteException {
        Logger.debug("DropboxConnection.createFolder {}", path);
        DbxClientV2 smartClient = clientFor(path);
        DropboxRemoteStore client = new DropboxRemoteStore(smartClient.files(), 16);
        String dbxPath = RemoteRootEntry.Companion.toDropboxPath(path);

        try {
            CreateFolderResult result = client.createFolder(dbxPath);
            String parentPath = new File(path).getParent();
            // The parent comes from the caller's path, not the Dropbox path, so the entry stays in
            // the app's path form.
            return new RemoteEntry(Objects.requireNonNull(parentPath), result.getMetadata());
        } catch (CreateFolderErrorException e) {
            Logger.error("Cannot create folder {}", path, e);
            // A path refused by Dropbox is reported as a disallowed name and is non-fatal.
            throw new NonFatalRemoteException("Cannot create folder '" + path + "', folder name disallowed by Dropbox");
        } catch (DbxException e) {
            Logger.error("Cannot create folder {}", path, e);
            throw new RemoteException(e);
        }
    }


    /**
     * Delegates the transfer to a DropboxRemoteStore built around this connection, then re-reads
     * the uploaded file's metadata so the entry reflects the server's state. It returns null if
     * that lookup finds nothing. Example: parent "/Docs" and "a.txt" are looked up as
     * "/Docs/a.txt", and parent "/" gives "/a.txt".
     */
    public final RemoteEntry uploadFile(RemoteEntry parentPath, LocalFile localFile, RemoteEntry localParent, ProgressListener progressListener) {
        try {
            String parent = parentPath.getPath();
            Logger.debug("DropboxConnection.uploadFile {} => {} ({})", localFile.path, parent, localParent);

            try {
                DropboxRemoteStore dropbox = new DropboxRemoteStore(this);
                dropbox.uploadFile(parentPath, localFile, localParent, progressListener);
                if (!parent.endsWith("/")) {
                    parent = parent + "/";
                }

                return getEntryMetadata(parent + localFile.getName());
            } catch (Exception e) {
                // RemoteExceptions pass through unchanged, rate limits get a "server busy"
                // message, and everything else is wrapped.
                if (e instanceof RemoteException) {
                    throw (RemoteException) e;
                }
                if (e instanceof RateLimitException) {
                    throw new RemoteException("Server too busy, try again later", e);
                }
                throw new RemoteException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Hashes the file in 4096-byte blocks and returns the digest as lowercase hex, two digits per
     * byte, so the bytes 0x0a and 0xff become "0aff". Returns null if the file cannot be opened or
     * read.
     */
    public static String digestOf(LocalFile localFile) {
        InputStream input = null;
        MessageDigest digest = new Digest256();
        byte data[] = new byte[4096];
        int read = 0;

        try {
            input = localFile.openInputStream();
            // read returns -1 only at end of stream; a zero-length read just loops again.
            while ((read = input.read(data)) >= 0) {
                digest.update(data, 0, read);
            }

            byte hash[] = digest.digest();
            Formatter f = new Formatter();
            for (byte b : hash) {
                f.format("%02x", b);
            }

            return f.toString();
        } catch (IOException ex) {
            // unreadable file: no digest
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (RuntimeException ex) {
                    // A runtime exception from close propagates, but checked exceptions from close
                    // are ignored, so a hash already computed is still returned.
                    throw ex;
                } catch (Exception ex) {
                }
            }
        }

        return null;
    }

    /**
     * Deletes remotePath on Dropbox, then removes its cached rows so the cache matches without
     * waiting for the next refresh. A DeleteErrorException is reported as non-fatal along with its
     * error value; other Dropbox errors are logged and wrapped.
     */
    public final void deleteEntry(String remotePath) throws RemoteException {
        Logger.debug("DropboxConnection.deleteEntry {}", remotePath);
        DbxClientV2 smartClient = clientFor(remotePath);
        DropboxRemoteStore client = new DropboxRemoteStore(smartClient.files(), 16);
        String path = RemoteRootEntry.Companion.toDropboxPath(remotePath);

        try {
            client.deleteFile(path);
            if (SyncProgress.getInstance().remoteEntryCacheEnabled) {
                DropboxRemoteStore cache = remoteEntryCache;
                cache.deleteEntriesForPath(remotePath);
            }
        } catch (DeleteErrorException e) {
            throw new NonFatalRemoteException(String.format("Can't delete %s (%s)", remotePath, e.errorValue), (Throwable) e);
        } catch (DbxException e) {
            Logger.error("Can't delete {}", remotePath, e);
            throw new RemoteException(e);
        }
    }

    /**
     * Throws a user cancel (wrapped as a RemoteException) once the running sync was cancelled, so
     * a long transfer stops between chunks.
     */
    public final void checkCancelled() throws RemoteException {
        if (SyncProgress.getInstance().cancelled) {
            throw new RemoteException(new UserCancelException());
        }
    }

    /**
     * Signs the account out of this device: drops the entry cache and the client, removes the
     * account from the account list and saves the list. The caller clears the credentials.
     */
    public final void disconnect() {
        // The database is closed before its files are deleted.
        closeRemoteEntryCache(null);
        if (account.getAccountId() != null) {
            // The cache file name comes from the account id, so without an id there is no file to
            // find.
            clearRemoteEntryCache();
        }
        client = null;
        AccountList.remove(account);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it does no runtime check and the original throwable is
        // thrown unchanged. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler accepts that the method ends there.
        throw (T) thrown;
    }
}
