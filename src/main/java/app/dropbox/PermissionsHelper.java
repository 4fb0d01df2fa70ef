package app.dropbox;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.cylenex.autosync.app.MainActivity;
import com.cylenex.dropsync.R;

/** Explains and asks for the storage access the main screen needs. */
public final class PermissionsHelper {
    /** Request code of the storage permission request (before Android 11). */
    public static final int REQUEST_STORAGE = 3;
    private final MainActivity activity;

    public PermissionsHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a dialog asking for storage access when it is missing.
     *
     * @return the dialog shown, or null when nothing had to be asked
     */
    public MessageDialog showDialogIfNeeded() {
        if (Miscellaneous.hasRequiredPermissions()) {
            return null;
        }
        MessageDialog dialog = new MessageDialog(activity);
        ((TextView) dialog.contentView.findViewById(R.id.message)).setText(R.string.message_storage_access_explained);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.label_ok, v -> {
            dialog.dismiss();
            request();
        });
        dialog.show();
        return dialog;
    }

    /** Opens the all-files access screen (Android 11+) or asks for storage permissions. */
    private void request() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    /** Logs the answer to a storage request; the next resume checks the access again. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (requestCode == REQUEST_STORAGE) {
            Logger.debug("Storage permission result: {}", java.util.Arrays.toString(results));
        }
    }
}
