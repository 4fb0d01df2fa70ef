/*
 * Window insets backed by the platform WindowInsets API. Each query converts the compat type mask
 * to platform types, asks platformInsets, and converts the result back to compat Insets.
 * CONSUMED_INSETS wraps the platform's WindowInsets.CONSUMED once at class load, and applyToView
 * does nothing.
 */
package app.dropbox;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsImpl30 extends WindowInsetsImplBase
{
    public static final WindowInsetsCompat CONSUMED_INSETS;

    static {
        // A null view means the wrapped insets carry no root-view information.
        CONSUMED_INSETS = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);
    }

    public WindowInsetsImpl30(final WindowInsetsCompat insets, final WindowInsetsImpl30 impl30) {
        super(insets, impl30);
    }

    public WindowInsetsImpl30(final WindowInsetsCompat insets, final WindowInsets c) {
        super(insets, c);
    }

    @Override
    public final void applyToView(final View view) {
    }

    @Override
    public Insets getInsets(final int typeMask) {
        return Insets.toCompatInsets(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public Insets getInsetsIgnoringVisibility(final int typeMask) {
        // Unlike getInsets, the result includes insets of bars that are currently hidden.
        return Insets.toCompatInsets(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public boolean isVisible(final int typeMask) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatformType(typeMask));
    }
}
