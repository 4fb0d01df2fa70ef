package app.dropbox;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

/** Whether the app has the storage access that syncing local folders needs. */
public final class Miscellaneous {
    private Miscellaneous() {
    }

    /** All-files access from Android 11 on, read and write storage before. */
    public static boolean hasRequiredPermissions() {
        Context ctx = AppContext.context;
        if (ctx == null) {
            throw new IllegalStateException("AppContext.get() should never return null");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // the app-op behind Environment.isExternalStorageManager(), read for this package
            AppOpsManager ops = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    Process.myUid(), ctx.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        }
        return ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
