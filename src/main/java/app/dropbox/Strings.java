package app.dropbox;

import kotlin.text.StringsKt;

/** Trimming under the name the folder-pair editor calls. */
public final class Strings {
    private Strings() { }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
