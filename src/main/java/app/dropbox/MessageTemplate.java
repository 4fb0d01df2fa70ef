package app.dropbox;

import android.content.Context;

import androidx.annotation.StringRes;

import com.squareup.phrase.Phrase;

/**
 * A string resource with {key} placeholders, filled through Square's Phrase. The sync runner
 * passes the value first and the key second, the reverse of Phrase.put.
 */
public final class MessageTemplate {
    private final Phrase phrase;

    private MessageTemplate(Phrase phrase) {
        this.phrase = phrase;
    }

    public static MessageTemplate from(Context context, @StringRes int resId) {
        return new MessageTemplate(Phrase.from(context, resId));
    }

    /** Fills the placeholder {key} with value. */
    public MessageTemplate put(CharSequence value, String key) {
        phrase.put(key, value);
        return this;
    }

    public CharSequence format() {
        return phrase.format();
    }
}
