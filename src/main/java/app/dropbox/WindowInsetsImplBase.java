package app.dropbox;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for AndroidX core's package-private insets implementation base (WindowInsetsCompat.Impl29 and below)
 * that {@link WindowInsetsImpl30} extends: the wrapper, the platform insets, and the calls it overrides.
 */
public abstract class WindowInsetsImplBase {
    /** The compat insets these belong to. */
    public final WindowInsetsCompat host;
    /** The platform insets read by the API 30 calls. */
    public final WindowInsets platformInsets;

    public WindowInsetsImplBase(WindowInsetsCompat host, WindowInsetsImplBase other) {
        this(host, other.platformInsets);
    }

    public WindowInsetsImplBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    /** Applies root-view-dependent state to the view. */
    public abstract void applyToView(View view);

    /** The insets of the given compat types. */
    public abstract Insets getInsets(int typeMask);

    /** The insets of the given compat types, whether visible or not. */
    public abstract Insets getInsetsIgnoringVisibility(int typeMask);

    /** Whether the given compat types are visible. */
    public abstract boolean isVisible(int typeMask);
}
