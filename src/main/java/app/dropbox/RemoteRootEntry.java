package app.dropbox;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cylenex.dropsync.R;

/**
 * A root of a Dropbox account as the folder chooser lists it: the home root ("/") and, for team
 * accounts, the team space. App paths in the team space take the form "/team:" + Dropbox path
 * without its leading slash ("/team:Docs/a"), which {@link Paths#toDropboxPath} turns back
 * into the Dropbox path ("/Docs/a") for requests made with the team's path root.
 */
public final class RemoteRootEntry {
    /** The helpers on app paths; the Kotlin callers reach them as RemoteRootEntry.Companion. */
    public static final Paths Companion = new Paths();

    private static final RemoteRootEntry HOME = new RemoteRootEntry("", R.string.space_my_files);
    private static final RemoteRootEntry TEAM = new RemoteRootEntry("team", R.string.space_team);

    /**
     * The prefix name of the root in app paths ("" for the home root); the chooser opens a
     * non-home root as name + ":".
     */
    @NonNull
    public final String name;
    @StringRes
    private final int label;

    private RemoteRootEntry(@NonNull String name, @StringRes int label) {
        this.name = name;
        this.label = label;
    }

    /** The label the chooser shows for this root (the name before the app has started). */
    @NonNull
    public String getDisplayName() {
        Context context = AppContext.context;
        return context != null ? context.getString(label) : name;
    }

    @NonNull
    @Override
    public String toString() {
        return getDisplayName();
    }

    /** Path helpers for app paths, with the team space as the only prefixed root. */
    public static final class Paths {
        private Paths() {
        }

        /** The home root; the same instance as the first entry of the root listing. */
        @NonNull
        public RemoteRootEntry rootEntry() {
            return HOME;
        }

        @NonNull
        public RemoteRootEntry getTeamRoot() {
            return TEAM;
        }

        /** True for a path in the team space ("/team:" and below, case-insensitive). */
        public boolean isTeamFolder(@NonNull String path) {
            String prefix = "/" + TEAM.name + ":";
            return path.regionMatches(true, 0, prefix, 0, prefix.length());
        }

        /** The root a path belongs to. */
        @NonNull
        public RemoteRootEntry rootOf(@NonNull String path) {
            return isTeamFolder(path) ? TEAM : HOME;
        }

        /** The root prefix of a path ("team:"), or "" for a path of the home root. */
        @NonNull
        public String prefixOf(@NonNull String path) {
            return isTeamFolder(path) ? TEAM.name + ":" : "";
        }

        /** The Dropbox path of an app path: "/team:Docs/a" gives "/Docs/a", "/team:" gives "/". */
        @NonNull
        public String toDropboxPath(@NonNull String path) {
            if (!isTeamFolder(path)) {
                return path;
            }
            String rest = path.substring(TEAM.name.length() + 2);
            return rest.startsWith("/") ? rest : "/" + rest;
        }

        /** Dropbox has no app folders of this kind. */
        public boolean isAppFolder(@NonNull String path) {
            return false;
        }

        /** Dropbox has no personal-root prefix: the home root is plain "/". */
        public boolean isPersonalRoot(@NonNull String path) {
            return false;
        }

        /** Dropbox has no SharePoint sites. */
        public boolean isSharePointSite(@NonNull String path) {
            return false;
        }

        /** Dropbox has no shared drives. */
        public boolean isSharedDrive(@NonNull String path) {
            return false;
        }
    }
}
