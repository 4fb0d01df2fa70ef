package app.dropbox;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/**
 * Asks for the location permissions that Wi-Fi names (SSIDs) and scans need. The launcher is
 * registered at construction, before the activity starts, as the Activity Result API requires.
 */
public final class LocationPermissionRequester {
    private final ComponentActivity activity;
    private final ActivityResultLauncher<String[]> launcher;
    private boolean requested;

    public LocationPermissionRequester(ComponentActivity activity) {
        this.activity = activity;
        this.launcher = activity.registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> { });
    }

    /**
     * Asks for fine and coarse location once if they are not granted; true if a request was
     * launched, so the caller waits for the next resume before scanning.
     */
    public boolean requestIfNeeded() {
        if (requested || isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        requestLocation();
        return true;
    }

    /** Asks for fine and coarse location. */
    public void requestLocation() {
        requested = true;
        launcher.launch(new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    /** Asks for background location (API 29+), which reading the SSID during a background sync needs. */
    public void requestBackgroundLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            launcher.launch(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION});
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
