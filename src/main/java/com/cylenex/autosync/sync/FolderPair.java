package com.cylenex.autosync.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dropbox.AccountList;
import app.dropbox.FileState;
import app.dropbox.LocalFile;
import app.dropbox.RemoteAccount;
import app.dropbox.SyncItemDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * One folder pair: a local folder kept in sync with a cloud folder of one account, with its sync
 * method, filters, size limits, delete delay and scheduling options. Stored by
 * {@link FolderPairRegistry} as the JSON text that {@link #key()} returns.
 */
public class FolderPair {
    /** Type of the ordinary pair kind (the only kind). */
    public static final int TYPE_DEFAULT = 0;

    private static final AtomicLong lastId = new AtomicLong();

    private long id;
    @Nullable
    private String accountId;
    @NonNull
    private String accountType = "Dropbox";
    @Nullable
    private String localPath;
    @NonNull
    private String remotePath = "";
    @NonNull
    private SyncMethod syncMethod = SyncMethod.TWO_WAY;
    private long waitBeforeDeleteMillis;
    @Nullable
    private String includePattern;
    @Nullable
    private String excludePattern;
    private boolean syncEnabled = true;
    private boolean syncSubfolders = true;
    private boolean syncHidden;
    private boolean syncOnLowBattery = true;
    private boolean deletePermanently;
    private boolean uploadOnly;
    private boolean removeEmptyFolders;
    private boolean manual;
    private boolean bothDirections = true;
    private boolean wifiOnly;
    private boolean notify;
    private boolean advanced;
    private long sizeMin;
    private long sizeMax;
    private long downloadMin;
    private long downloadMax;
    private int networkType;
    @NonNull
    private String[] wifiSsids = new String[0];
    private int batteryLevel;

    /** A new pair with a fresh id and the default settings. */
    public FolderPair() {
        long now = System.currentTimeMillis();
        id = lastId.accumulateAndGet(now, (prev, x) -> Math.max(prev + 1, x));
    }

    /** A new pair syncing with the given account (none when null). */
    public FolderPair(@Nullable RemoteAccount account) {
        this();
        if (account != null) {
            accountId = account.getAccountId();
            accountType = account.getAccountType();
        }
    }

    /** The pair's settings as JSON text; it changes with every edit, and {@link #fromKey} reads it back. */
    @NonNull
    public String key() {
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.putOpt("accountId", accountId);
            o.put("accountType", accountType);
            o.putOpt("localPath", localPath);
            o.put("remotePath", remotePath);
            o.put("syncMethod", syncMethod.name());
            o.put("waitBeforeDeleteMillis", waitBeforeDeleteMillis);
            o.putOpt("includePattern", includePattern);
            o.putOpt("excludePattern", excludePattern);
            o.put("syncEnabled", syncEnabled);
            o.put("syncSubfolders", syncSubfolders);
            o.put("syncHidden", syncHidden);
            o.put("syncOnLowBattery", syncOnLowBattery);
            o.put("deletePermanently", deletePermanently);
            o.put("uploadOnly", uploadOnly);
            o.put("removeEmptyFolders", removeEmptyFolders);
            o.put("manual", manual);
            o.put("bothDirections", bothDirections);
            o.put("wifiOnly", wifiOnly);
            o.put("notify", notify);
            o.put("advanced", advanced);
            o.put("sizeMin", sizeMin);
            o.put("sizeMax", sizeMax);
            o.put("downloadMin", downloadMin);
            o.put("downloadMax", downloadMax);
            o.put("networkType", networkType);
            JSONArray ssids = new JSONArray();
            for (String ssid : wifiSsids) {
                ssids.put(ssid);
            }
            o.put("wifiSsids", ssids);
            o.put("batteryLevel", batteryLevel);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pair a {@link #key()} describes, or null for null or unreadable text. */
    @Nullable
    public static FolderPair fromKey(@Nullable String key) {
        if (key == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(key);
            FolderPair p = new FolderPair();
            p.id = o.getLong("id");
            p.accountId = o.has("accountId") ? o.getString("accountId") : null;
            p.accountType = o.optString("accountType", "Dropbox");
            p.localPath = o.has("localPath") ? o.getString("localPath") : null;
            p.remotePath = o.optString("remotePath", "");
            p.syncMethod = SyncMethod.valueOf(o.optString("syncMethod", SyncMethod.TWO_WAY.name()));
            p.waitBeforeDeleteMillis = o.optLong("waitBeforeDeleteMillis");
            p.includePattern = o.has("includePattern") ? o.getString("includePattern") : null;
            p.excludePattern = o.has("excludePattern") ? o.getString("excludePattern") : null;
            p.syncEnabled = o.optBoolean("syncEnabled", true);
            p.syncSubfolders = o.optBoolean("syncSubfolders", true);
            p.syncHidden = o.optBoolean("syncHidden");
            p.syncOnLowBattery = o.optBoolean("syncOnLowBattery", true);
            p.deletePermanently = o.optBoolean("deletePermanently");
            p.uploadOnly = o.optBoolean("uploadOnly");
            p.removeEmptyFolders = o.optBoolean("removeEmptyFolders");
            p.manual = o.optBoolean("manual");
            p.bothDirections = o.optBoolean("bothDirections", true);
            p.wifiOnly = o.optBoolean("wifiOnly");
            p.notify = o.optBoolean("notify");
            p.advanced = o.optBoolean("advanced");
            p.sizeMin = o.optLong("sizeMin");
            p.sizeMax = o.optLong("sizeMax");
            p.downloadMin = o.optLong("downloadMin");
            p.downloadMax = o.optLong("downloadMax");
            p.networkType = o.optInt("networkType");
            JSONArray ssids = o.optJSONArray("wifiSsids");
            p.wifiSsids = new String[ssids == null ? 0 : ssids.length()];
            for (int i = 0; i < p.wifiSsids.length; i++) {
                p.wifiSsids[i] = ssids.getString(i);
            }
            p.batteryLevel = o.optInt("batteryLevel");
            return p;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public long id() {
        return id;
    }

    /** Id of the cloud account the pair syncs with. */
    @Nullable
    public String getAccountId() {
        return accountId;
    }

    /** Kotlin name of {@link #getAccountId()}. */
    @Nullable
    public String getRemoteAccountId() {
        return accountId;
    }

    public void setAccountId(@Nullable String accountId) {
        this.accountId = accountId;
    }

    /** The account the pair syncs with, null when it is gone or unset. */
    @Nullable
    public RemoteAccount cloudAccount() {
        return AccountList.findById(accountId);
    }

    /** The cloud provider's name ("Dropbox"). */
    @NonNull
    public String remoteProvider() {
        return accountType;
    }

    /** The local folder as entered, without a trailing slash; null while unset. */
    @Nullable
    public String localPath() {
        return localPath;
    }

    public void setLocalPath(@Nullable String localPath) {
        this.localPath = localPath;
    }

    /** The cloud folder as chosen ("/Photos", root "/"); "" while unset. */
    @NonNull
    public String remotePath() {
        return remotePath;
    }

    public void setRemotePath(@Nullable String remotePath) {
        this.remotePath = remotePath == null ? "" : remotePath;
    }

    /** The cloud folder without a trailing slash ("/x", root "/"). */
    @NonNull
    public String getRemoteFolder() {
        String p = remotePath.startsWith("/") ? remotePath : "/" + remotePath;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The local folder with a trailing slash, the form paths under it are built from. */
    @NonNull
    public String getLocalFolderPath() {
        String p = localPath == null ? "" : localPath;
        return p.endsWith("/") ? p : p + "/";
    }

    /** The cloud folder with a trailing slash ("/x/", root "/"). */
    @NonNull
    public String getRemoteFolderPath() {
        String p = getRemoteFolder();
        return p.equals("/") ? p : p + "/";
    }

    /** Same as {@link #getLocalFolderPath()}. */
    @NonNull
    public String localRoot() {
        return getLocalFolderPath();
    }

    /** Same as {@link #getRemoteFolderPath()}. */
    @NonNull
    public String remoteRoot() {
        return getRemoteFolderPath();
    }

    @NonNull
    public SyncMethod syncMethod() {
        return syncMethod;
    }

    @NonNull
    public SyncMethod getSyncMethod() {
        return syncMethod;
    }

    public void setSyncMethod(@Nullable SyncMethod syncMethod) {
        this.syncMethod = syncMethod == null ? SyncMethod.TWO_WAY : syncMethod;
    }

    /** How long a *_THEN_DELETE pair waits before deleting the source; 0 = at once. */
    public long waitBeforeDeleteMillis() {
        return waitBeforeDeleteMillis;
    }

    /** Same as {@link #waitBeforeDeleteMillis()}. */
    public long getDeleteAfterUploadDelay() {
        return waitBeforeDeleteMillis;
    }

    /** Same as {@link #waitBeforeDeleteMillis()}. */
    public long syncDelay() {
        return waitBeforeDeleteMillis;
    }

    public void setWaitBeforeDeleteMillis(long millis) {
        this.waitBeforeDeleteMillis = millis;
    }

    @Nullable
    public String includePattern() {
        return includePattern;
    }

    public void setIncludePattern(@Nullable String includePattern) {
        this.includePattern = includePattern;
    }

    @Nullable
    public String excludePattern() {
        return excludePattern;
    }

    public void setExcludePattern(@Nullable String excludePattern) {
        this.excludePattern = excludePattern;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    public boolean isSyncSubfolders() {
        return syncSubfolders;
    }

    public void setSyncSubfolders(boolean syncSubfolders) {
        this.syncSubfolders = syncSubfolders;
    }

    public boolean isSyncHidden() {
        return syncHidden;
    }

    public void setSyncHidden(boolean syncHidden) {
        this.syncHidden = syncHidden;
    }

    /** Hidden (dot) files and folders are left out unless the pair syncs them. */
    public boolean getSkipHiddenFiles() {
        return !syncHidden;
    }

    public boolean isSyncOnLowBattery() {
        return syncOnLowBattery;
    }

    public void setSyncOnLowBattery(boolean syncOnLowBattery) {
        this.syncOnLowBattery = syncOnLowBattery;
    }

    public boolean isDeletePermanently() {
        return deletePermanently;
    }

    public void setDeletePermanently(boolean deletePermanently) {
        this.deletePermanently = deletePermanently;
    }

    public boolean isUploadOnly() {
        return uploadOnly;
    }

    public void setUploadOnly(boolean uploadOnly) {
        this.uploadOnly = uploadOnly;
    }

    /** Whether a sync removes folders left empty; off, so new empty folders are copied instead. */
    public boolean getRemoveEmptyFolders() {
        return removeEmptyFolders;
    }

    public void setRemoveEmptyFolders(boolean removeEmptyFolders) {
        this.removeEmptyFolders = removeEmptyFolders;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isBothDirections() {
        return bothDirections;
    }

    public void setBothDirections(boolean bothDirections) {
        this.bothDirections = bothDirections;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    /** File size limit on metered networks in bytes; 0 = none. */
    public long sizeMin() {
        return sizeMin;
    }

    public void setSizeMin(long sizeMin) {
        this.sizeMin = sizeMin;
    }

    /** File size limit on Wi-Fi or Ethernet in bytes; 0 = none. */
    public long sizeMax() {
        return sizeMax;
    }

    public void setSizeMax(long sizeMax) {
        this.sizeMax = sizeMax;
    }

    /** Same as {@link #sizeMin()}. */
    public long getMaxUploadSizeMetered() {
        return sizeMin;
    }

    /** Same as {@link #sizeMax()}. */
    public long getMaxUploadSizeUnmetered() {
        return sizeMax;
    }

    /** Same as {@link #sizeMin()}. */
    public long fileLimit() {
        return sizeMin;
    }

    /** Same as {@link #sizeMax()}. */
    public long largeFileLimit() {
        return sizeMax;
    }

    public long downloadMin() {
        return downloadMin;
    }

    public void setDownloadMin(long downloadMin) {
        this.downloadMin = downloadMin;
    }

    public long downloadMax() {
        return downloadMax;
    }

    public void setDownloadMax(long downloadMax) {
        this.downloadMax = downloadMax;
    }

    /** 0 = any network, 1 = Wi-Fi. */
    public int networkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @NonNull
    public String[] wifiSsids() {
        return wifiSsids;
    }

    public void setWifiSsids(@Nullable String[] wifiSsids) {
        this.wifiSsids = wifiSsids == null ? new String[0] : wifiSsids;
    }

    /** Lowest battery level in percent for automatic sync; 0 = any. */
    public int batteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * The part of a local path under the local folder ("a/b" for "/sd/Sync/a/b"); "" for the
     * folder itself, with or without the trailing slash.
     */
    @NonNull
    public String getRelativePath(String localPath) {
        return relativeTo(getLocalFolderPath(), localPath);
    }

    /** Same as {@link #getRelativePath(String)}. */
    @NonNull
    public String toRemoteRelativePath(@NonNull String localPath) {
        return getRelativePath(localPath);
    }

    /** The part of a remote path under the cloud folder, without a leading slash. */
    @NonNull
    public String toLocalRelativePath(@NonNull String remotePath) {
        return relativeTo(getRemoteFolderPath(), remotePath);
    }

    private static String relativeTo(String root, String path) {
        if ((path + "/").equalsIgnoreCase(root)) {
            return "";
        }
        return path.regionMatches(true, 0, root, 0, root.length()) ? path.substring(root.length()) : path;
    }

    /**
     * The local path a remote path maps to: the local folder plus the path under the cloud
     * folder, or the local file a stored row links the remote item to.
     */
    @NonNull
    public String getLocalPath(@NonNull String remotePath, @Nullable SyncItemDb db) {
        if (db != null) {
            File remote = new File(remotePath);
            FileState row = db.findByRemote(remote.getParent(), remote.getName());
            if (row != null && row.localParent != null && row.localName != null) {
                return new File(row.localParent, row.localName).getPath();
            }
        }
        return getLocalFolderPath() + toLocalRelativePath(remotePath);
    }

    /** Same as {@link #getLocalPath(String, SyncItemDb)}. */
    @NonNull
    public String toLocalPath(@NonNull String remotePath, @Nullable SyncItemDb db) {
        return getLocalPath(remotePath, db);
    }

    /**
     * Whether a local entry takes part: not hidden while hidden files are skipped, and a folder
     * only while subfolders are synced (files only directly in the local folder otherwise).
     */
    public boolean shouldSyncLocalSubfolder(@NonNull LocalFile entry) {
        if (getSkipHiddenFiles() && entry.getName().startsWith(".")) {
            return false;
        }
        return syncSubfolders || (!entry.isDirectory() && getRelativePath(entry.getParent()).isEmpty());
    }

    /** A local entry never uploaded: hidden while hidden files are skipped, or an app temp file ".#...". */
    public boolean isLocalExcluded(@NonNull LocalFile entry) {
        String name = entry.getName();
        return name.startsWith(".#") || (getSkipHiddenFiles() && name.startsWith("."));
    }

    /** True when the exclude pattern matches the path or its last segment. */
    public boolean isPathExcluded(@Nullable String path) {
        return path != null && matches(excludePattern, path);
    }

    /** True when there is no include pattern, or it matches the path or its last segment. */
    public boolean matchesIncludes(@Nullable String path) {
        if (includePattern == null || includePattern.trim().isEmpty()) {
            return true;
        }
        return path != null && matches(includePattern, path);
    }

    /**
     * Wildcard match ({@code *}, {@code ?}), ignoring case, of any of the patterns separated by
     * commas, semicolons or line breaks.
     */
    private static boolean matches(@Nullable String patterns, @NonNull String path) {
        if (patterns == null) {
            return false;
        }
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        String name = p.substring(p.lastIndexOf('/') + 1);
        for (String glob : patterns.split("[,;\\n]")) {
            glob = glob.trim();
            if (glob.isEmpty()) {
                continue;
            }
            StringBuilder re = new StringBuilder();
            for (char c : glob.toCharArray()) {
                if (c == '*') {
                    re.append(".*");
                } else if (c == '?') {
                    re.append('.');
                } else {
                    re.append(Pattern.quote(String.valueOf(c)));
                }
            }
            Pattern pattern = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            if (pattern.matcher(name).matches() || pattern.matcher(p).matches()) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US, "%s <=> %s:%s", localPath, accountType, remotePath);
    }
}
