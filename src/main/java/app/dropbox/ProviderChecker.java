/*
 * Asks a content provider for one column and reports which of two expected strings it holds. The
 * static block builds every constant once, at class load, by turning byte arrays into UTF-8
 * strings, passing two of them through ByteTransform.decode and parsing the URI.
 * resolveProviderState reads only the first column of the first row, compares it with primaryValue
 * and then with secondaryValue, and logs a match.
 */
package app.dropbox;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public abstract class ProviderChecker {
    /**
     * All constants are fixed when the class loads; an exception in the static block fails class
     * initialization, and later uses of the class then throw NoClassDefFoundError.
     */
    public static final String extraValue;
    public static final String projectionColumn;
    public static final String primaryValue;
    public static final String secondaryValue;
    public static final String logLabel;
    public static final String decodedPrimary;
    public static final String decodedSecondary;
    public static final Uri contentUri;

    static {
        Charset charset = Charsets.UTF_8;
        byte[] bytes = new byte[]{};
        String primarySource = new String(bytes, charset);
        decodedPrimary = new String(ByteTransform.decode(primarySource), charset);
        String secondarySource = new String(new byte[]{}, charset);
        decodedSecondary = new String(ByteTransform.decode(secondarySource), charset);
        contentUri = Uri.parse(new String(new byte[]{}, charset));
        extraValue = new String(new byte[]{}, charset);
        projectionColumn = new String(new byte[]{}, charset);
        primaryValue = new String(new byte[]{}, charset);
        secondaryValue = new String(new byte[]{}, charset);
        logLabel = new String(new byte[]{}, charset);
    }

    // Returns 1 or 2 for the matching value reported by the provider, 0 otherwise
    public static int resolveProviderState() {
        // With no application context it reports through Assertions.illegalState and, if that
        // returns, answers 0.
        Context context = AppContext.context;
        if (context == null) {
            Assertions.illegalState("AppContext.get() should never return null");
            return 0;
        }

        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{projectionColumn};
        Uri uri = contentUri;
        // Requests one column with no selection, arguments or sort order; query returns null when
        // the provider cannot be reached, a case handled below.
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        if (cursor != null) {
            // Only the first row is examined; an empty cursor gives 0.
            if (cursor.moveToFirst()) {
                String messageBase = cursor.getString(0);
                // primaryValue is tested before secondaryValue, so a value matching both yields 1.
                if (Checks.areEqual(primaryValue, messageBase)) {
                    Logger.debug("{} {}", logLabel, primaryValue);
                    // Every path that has a cursor closes it before returning.
                    cursor.close();
                    return 1;
                }
                if (Checks.areEqual(secondaryValue, messageBase)) {
                    Logger.debug("{} {}", logLabel, secondaryValue);
                    cursor.close();
                    return 2;
                }
            }
            cursor.close();
            return 0;
        } else {
            // A null cursor is logged with its URI and counts as no match.
            Logger.warn("Cannot resolve {}", uri);
            return 0;
        }
    }
}
