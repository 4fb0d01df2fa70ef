package app.dropbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.cylenex.autosync.settings.ContactSupportActivity;
import com.cylenex.dropsync.R;

/**
 * Send button of the support form (kind 1): hands the subject and message, followed by the app
 * and device facts support needs, to an e-mail app addressed to the support address. An empty
 * message is refused with an error on its field.
 */
public final class SendButtonListener implements View.OnClickListener {
    private final ContactSupportActivity activity;
    private final int kind;

    public SendButtonListener(ContactSupportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ContactSupportBinding binding = activity.binding;
        String subject = String.valueOf(binding.subject.getText()).trim();
        String message = String.valueOf(binding.body.getText()).trim();
        if (message.isEmpty()) {
            binding.bodyInputLayout.setError(activity.getString(R.string.error_empty_message));
            return;
        }
        binding.bodyInputLayout.setError(null);
        String address = activity.getString(R.string.support_email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{address})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, message + "\n\n--\n" + deviceFacts());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_no_email_app, Toast.LENGTH_LONG).show();
        }
    }

    /** App version, Android version and device model, one per line. */
    private String deviceFacts() {
        String version = "?";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "App: " + activity.getPackageName() + " " + version
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
