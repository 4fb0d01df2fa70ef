package app.dropbox;

import android.content.Context;

/** Facts about the display. */
public final class DisplayHelper {
    private DisplayHelper() {
    }

    /** True on a tablet: the smallest screen width is at least 600 dp. */
    public static boolean isTablet() {
        Context context = AppContext.context;
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
