package app.dropbox;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

/** Handler helpers. */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    /** A handler whose messages are not held back by sync barriers. */
    public static Handler createAsync(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }
}
