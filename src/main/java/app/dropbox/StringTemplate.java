package app.dropbox;

import android.content.res.Resources;

/**
 * A string resource with named {key} placeholders (lower-case keys) filled in by put(value, key).
 * Placeholders that were not put stay as they are.
 */
public final class StringTemplate {
    private String text;

    private StringTemplate(String text) {
        this.text = text;
    }

    /** The template held by the string resource id. */
    public static StringTemplate of(Resources resources, int id) {
        return new StringTemplate(resources.getString(id));
    }

    /** Replaces every {key} with value. */
    public StringTemplate put(CharSequence value, String key) {
        text = text.replace("{" + key + "}", String.valueOf(value));
        return this;
    }

    /** The text with the values put so far. */
    public CharSequence build() {
        return text;
    }
}
