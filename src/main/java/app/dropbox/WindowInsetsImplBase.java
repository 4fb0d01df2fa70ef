package app.dropbox;

import android.view.View;
import android.view.WindowInsets;

/**
 * Stand-in for AndroidX core's package-private insets implementation base (WindowInsetsCompat.Impl29 and below)
 * that {@link WindowInsetsImpl30} extends: the wrapper, the platform insets, and the calls it overrides.
 */
public abstract class WindowInsetsImplBase {
    /** The compat wrapper these insets belong to. */
    public final WindowInsetsWrapper host;
    /** The platform insets read by the API 30 calls. */
    public final WindowInsets platformInsets;

    public WindowInsetsImplBase(WindowInsetsWrapper host, WindowInsetsImplBase other) {
        this(host, other.platformInsets);
    }

    public WindowInsetsImplBase(WindowInsetsWrapper host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    /** Applies root-view-dependent state to the view. */
    public abstract void applyToView(View view);

    /** The insets of the given compat types. */
    public abstract InsetsValues getInsets(int typeMask);

    /** The insets of the given compat types, whether visible or not. */
    public abstract InsetsValues getInsetsIgnoringVisibility(int typeMask);

    /** Whether the given compat types are visible. */
    public abstract boolean isVisible(int typeMask);
}
