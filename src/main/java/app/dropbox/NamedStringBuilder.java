package app.dropbox;

import android.content.res.Resources;

import com.squareup.phrase.Phrase;

/**
 * Fills {name} placeholders of a string resource (Square's Phrase); the callers pass the value
 * before its key.
 */
public class NamedStringBuilder {
    private final Phrase phrase;

    NamedStringBuilder(Phrase phrase) {
        this.phrase = phrase;
    }

    public static NamedStringBuilder fromResources(Resources resources, int id) {
        return new NamedStringBuilder(Phrase.from(resources, id));
    }

    public NamedStringBuilder put(CharSequence value, String key) {
        phrase.put(key, value);
        return this;
    }

    /** The text with every placeholder filled. */
    public CharSequence build() {
        return phrase.format();
    }
}
