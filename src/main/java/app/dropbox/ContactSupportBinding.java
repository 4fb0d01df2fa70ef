/*
 * Holds the contact-support screen's views in final fields, set once through the constructor, so
 * code using the screen reads each view from here instead of looking it up again.
 */
package app.dropbox;

import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The views of contact_support_activity, found once by ContactSupportActivity. */
public final class ContactSupportBinding {
    public final CoordinatorLayout root;
    public final TextInputEditText body;
    public final TextInputLayout bodyInputLayout;
    public final Button send;
    public final TextInputEditText subject;
    public final TextInputLayout subjectInputLayout;
    public final TextView supportEmail;
    public final MaterialToolbar toolbar;

    /**
     * Arguments follow the field order: root first, then the rest alphabetically. body and subject
     * share a type, as do the two input layouts, so swapping either pair still compiles but wires
     * the wrong views.
     */
    public ContactSupportBinding(CoordinatorLayout root, TextInputEditText body, TextInputLayout bodyInputLayout,
            Button send, TextInputEditText subject, TextInputLayout subjectInputLayout, TextView supportEmail,
            MaterialToolbar toolbar) {
        this.root = root;
        this.body = body;
        this.bodyInputLayout = bodyInputLayout;
        this.send = send;
        this.subject = subject;
        this.subjectInputLayout = subjectInputLayout;
        this.supportEmail = supportEmail;
        this.toolbar = toolbar;
    }
}
