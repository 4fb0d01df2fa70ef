package app.dropbox;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/** Whether the app may read the Wi-Fi name: location permissions and the location service. */
public final class LocationPermissions {
    private LocationPermissions() {
    }

    private static Context context() {
        Context ctx = AppContext.context;
        if (ctx == null) {
            throw new IllegalStateException("AppContext.get() should never return null");
        }
        return ctx;
    }

    /** Fine location is granted. */
    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Background location is granted; below API 29 it comes with foreground location. */
    public static boolean hasBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The device's location service is on. */
    public static boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }
}
