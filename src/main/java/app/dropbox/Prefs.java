package app.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

/** Static helpers for preference stores, storage paths and folder icons. */
public final class Prefs {
    /** The store of in-app update prompts (offered version, declines, next prompt time). */
    public static final String UPDATE_PREFS = "app_update";

    private Prefs() {
    }

    private static Context context() {
        Context ctx = AppContext.context;
        if (ctx == null) {
            throw new IllegalStateException("AppContext.get() should never return null");
        }
        return ctx;
    }

    /** The store of in-app update prompts, kept apart from the user settings. */
    @NonNull
    public static SharedPreferences getUpdatePrefs() {
        return context().getSharedPreferences(UPDATE_PREFS, Context.MODE_PRIVATE);
    }

    /** The tree URIs the user granted for SD-card access (persisted URI permissions). */
    @NonNull
    public static List<Uri> getSdCardUris() {
        List<Uri> uris = new ArrayList<>();
        for (UriPermission permission : context().getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission()) {
                uris.add(permission.getUri());
            }
        }
        return uris;
    }

    /** The configured local base directory; none is configured in this app. */
    @Nullable
    public static String getLocalDirName() {
        return null;
    }

    /**
     * True for folders apps may not write from Android 11 on (Android/data and Android/obb of
     * shared storage).
     */
    public static boolean isRestrictedPath(String path) {
        if (path == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        String p = path.endsWith("/") ? path : path + "/";
        return p.contains("/Android/data/") || p.contains("/Android/obb/");
    }

    /** Puts the drawable at the start of the text view, tinted with color unless color is 0. */
    public static void setStartDrawable(TextView view, @DrawableRes int drawableRes, int color) {
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null && color != 0) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }
}
