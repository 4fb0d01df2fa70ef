package app.dropbox;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/** Helpers around activities that several screens share: queued messages and the back stack. */
public final class ContextUtils {
    /** Messages waiting for a visible screen, shown and cleared by {@link #showPendingMessages}. */
    public static final List<CharSequence> pendingMessages = new ArrayList<>();

    private ContextUtils() {
    }

    /** Shows the queued messages, one dialog each, on the activity that came to the front. */
    public static void showPendingMessages(Activity activity) {
        List<CharSequence> messages;
        synchronized (pendingMessages) {
            messages = new ArrayList<>(pendingMessages);
            pendingMessages.clear();
        }
        for (CharSequence message : messages) {
            new MaterialAlertDialogBuilder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** Pops every fragment off the activity's back stack, so it shows its first screen again. */
    public static void clearBackStack(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (!fm.isStateSaved() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
