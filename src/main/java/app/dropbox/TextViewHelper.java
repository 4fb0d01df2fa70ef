package app.dropbox;

import android.widget.TextView;

/** Per-TextView state of a text helper. */
public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
