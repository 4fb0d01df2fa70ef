package app.dropbox;

import android.content.Context;

import com.squareup.phrase.Phrase;

/** A string resource with {key} placeholders (Square's Phrase), filled with put(value, key). */
public final class TextBuilder {
    private final Phrase phrase;

    private TextBuilder(Phrase phrase) {
        this.phrase = phrase;
    }

    public static TextBuilder from(Context context, int resId) {
        return new TextBuilder(Phrase.from(context, resId));
    }

    /** Fills {key} with the value. */
    public TextBuilder put(CharSequence value, String key) {
        phrase.put(key, value);
        return this;
    }

    public CharSequence format() {
        return phrase.format();
    }
}
