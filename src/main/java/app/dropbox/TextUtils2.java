package app.dropbox;

import kotlin.text.StringsKt;

/** Trimming under the name the folder chooser calls. */
public final class TextUtils2 {
    private TextUtils2() { }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
