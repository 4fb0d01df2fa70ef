package app.dropbox;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.phrase.Phrase;

/** The same placeholder filling under the names the remote chooser calls. */
public final class MessageBuilder extends NamedStringBuilder {
    private MessageBuilder(Phrase phrase) {
        super(phrase);
    }

    public static MessageBuilder fromResources(Resources resources, int id) {
        return new MessageBuilder(Phrase.from(resources, id));
    }

    public static MessageBuilder fromContext(Context context, int id) {
        return new MessageBuilder(Phrase.from(context, id));
    }

    @Override
    public MessageBuilder put(CharSequence value, String key) {
        super.put(value, key);
        return this;
    }

    /** The text with every placeholder filled. */
    public CharSequence format() {
        return build();
    }
}
