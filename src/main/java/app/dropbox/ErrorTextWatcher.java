/*
 * Hides the given error line by setting it GONE on every text change. It stays out of the layout
 * until other code shows it again. The before and after callbacks do nothing.
 */
package app.dropbox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/** Hides a dialog's error line as soon as the user edits the field again. */
public final class ErrorTextWatcher implements TextWatcher {
    public final TextView errorText;
    public final int kind;

    public ErrorTextWatcher(TextView errorText, int kind) {
        this.errorText = errorText;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // GONE rather than INVISIBLE, so the hidden error line also frees its space in the layout.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
