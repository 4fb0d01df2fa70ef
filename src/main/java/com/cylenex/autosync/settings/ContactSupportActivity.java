/*
 * Shows a contact-support form with subject and body fields, the support email address and a send
 * button. onCreate checks each required view in turn, then builds a ContactSupportBinding. It
 * shows the support email from string resources through AppContext.context and wires the send
 * button to SendButtonListener. If a view is missing, or AppContext.context is null, a Failures
 * call is reached instead of finishing setup.
 */
package com.cylenex.autosync.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cylenex.autosync.app.BaseActivity;
import com.cylenex.dropsync.R;

import app.dropbox.AppContext;
import app.dropbox.ContactSupportBinding;
import app.dropbox.Failures;
import app.dropbox.SendButtonListener;
import androidx.viewbinding.ViewBindings;

/**
 * Activity to contact support.
 */
public final class ContactSupportActivity extends BaseActivity {
    /**
     * Called when the activity is created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_contact_developer);
        View view = getLayoutInflater().inflate(R.layout.contact_support_activity, null, false);
        // missingId always holds the id about to be looked up, so when a lookup fails it already
        // names the missing view. For example, if appbar and body are found but bodyInputLayout is
        // not, the failure at the end reports bodyInputLayout.
        int missingId = R.id.appbar;
        if ((AppBarLayout) ViewBindings.findChildViewById(view, R.id.appbar) != null) {
            missingId = R.id.body;
            TextInputEditText body = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.body);
            if (body != null) {
                missingId = R.id.bodyInputLayout;
                TextInputLayout bodyInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.bodyInputLayout);
                if (bodyInputLayout != null) {
                    missingId = R.id.send;
                    Button send = (Button) ViewBindings.findChildViewById(view, R.id.send);
                    if (send != null) {
                        missingId = R.id.subject;
                        TextInputEditText subject = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.subject);
                        if (subject != null) {
                            missingId = R.id.subjectInputLayout;
                            TextInputLayout subjectInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.subjectInputLayout);
                            if (subjectInputLayout != null) {
                                missingId = R.id.supportEmail;
                                TextView supportEmail = (TextView) ViewBindings.findChildViewById(view, R.id.supportEmail);
                                if (supportEmail != null) {
                                    missingId = R.id.toolbar;
                                    MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar != null) {
                                        // The inflated layout's root is cast to the
                                        // CoordinatorLayout the binding expects.
                                        CoordinatorLayout root = (CoordinatorLayout) view;
                                        binding = new ContactSupportBinding(root, body, bodyInputLayout, send, subject,
                                                subjectInputLayout, supportEmail, toolbar);
                                        setContentView(root);
                                        setSupportActionBar(binding.toolbar);

                                        // Reads the app-wide context rather than this activity. If
                                        // it is null, the email text and the send listener are
                                        // never set.
                                        Context context = AppContext.context;
                                        if (context != null) {
                                            binding.supportEmail.setText(context.getString(R.string.support_email));
                                            binding.send.setOnClickListener(new SendButtonListener(this, 1));
                                            return;
                                        }
                                        Failures.illegalState("AppContext.get() should never return null");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; reports the id that missingId held at that
        // point.
        Failures.nullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Set only when every required view was found.
     */
    public ContactSupportBinding binding;
}
