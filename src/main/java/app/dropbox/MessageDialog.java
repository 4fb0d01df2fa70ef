package app.dropbox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import com.cylenex.dropsync.R;

/**
 * A small dialog with a message (R.id.message), an OK button and a Cancel button
 * (R.id.cancelButton) that callers show when they need it.
 */
public class MessageDialog extends AppCompatDialog {
    /** The dialog's content (layout message_dialog). */
    public final View contentView;

    public MessageDialog(Activity activity) {
        super(activity);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.message_dialog, null, false);
        setContentView(contentView);
    }

    /** Sets the OK button's text and action. */
    public void setPositiveButton(@StringRes int text, View.OnClickListener listener) {
        Button ok = contentView.findViewById(R.id.okButton);
        ok.setText(text);
        ok.setOnClickListener(listener);
    }
}
