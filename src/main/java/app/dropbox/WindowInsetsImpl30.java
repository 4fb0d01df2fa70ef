package app.dropbox;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsImplBase
{
    public static final WindowInsetsWrapper CONSUMED_INSETS;

    static {
        // A single wrapper around the platform's consumed insets, built once when the class loads.
        CONSUMED_INSETS = WindowInsetsWrapper.wrap(ErrorLog2.consumedInsets(), null);
    }

    public WindowInsetsImpl30(final WindowInsetsWrapper insets, final WindowInsetsImpl30 impl30) {
        super(insets, impl30);
    }

    public WindowInsetsImpl30(final WindowInsetsWrapper insets, final WindowInsets c) {
        super(insets, c);
    }

    @Override
    public final void applyToView(final View view) {
    }

    @Override
    public InsetsValues getInsets(final int typeMask) {
        // typeMask is converted to the platform type mask before the wrapped platform insets are
        // queried.
        return InsetsValues.fromPlatform(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public InsetsValues getInsetsIgnoringVisibility(final int typeMask) {
        return InsetsValues.fromPlatform(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public boolean isVisible(final int typeMask) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatformType(typeMask));
    }
}
