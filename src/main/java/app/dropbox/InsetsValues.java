package app.dropbox;

import androidx.core.graphics.Insets;

/** AndroidX's Insets under the name {@link WindowInsetsImpl30} returns. */
public final class InsetsValues {
    public final Insets insets;

    public InsetsValues(Insets insets) {
        this.insets = insets;
    }

    /** Converts platform insets, as Insets.toCompatInsets does. */
    public static InsetsValues fromPlatform(android.graphics.Insets platform) {
        return new InsetsValues(Insets.toCompatInsets(platform));
    }
}
