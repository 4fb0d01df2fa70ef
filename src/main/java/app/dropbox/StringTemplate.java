package app.dropbox;

import android.content.res.Resources;

import com.squareup.phrase.Phrase;

/** A string resource with {key} placeholders filled by put(value, key): Phrase, value first. */
public final class StringTemplate {
    private final Phrase phrase;

    private StringTemplate(Phrase phrase) {
        this.phrase = phrase;
    }

    /** The template held by the string resource id. */
    public static StringTemplate of(Resources resources, int id) {
        return new StringTemplate(Phrase.from(resources, id));
    }

    /** Fills the placeholder {key} with value. */
    public StringTemplate put(CharSequence value, String key) {
        phrase.put(key, value);
        return this;
    }

    /** The text with every placeholder filled. */
    public CharSequence build() {
        return phrase.format();
    }
}
