package app.dropbox;

import android.widget.EditText;

/** Per-EditText state of a text helper; flags carries its options. */
public final class EditTextHelper {
    public final EditText editText;
    public final int flags;

    public EditTextHelper(EditText editText, int flags) {
        this.editText = editText;
        this.flags = flags;
    }
}
