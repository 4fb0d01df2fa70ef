package app.dropbox;

import android.content.ClipDescription;
import android.net.Uri;

/** androidx.core InputContentInfoCompat's implementation: the content a keyboard commits. */
public interface ContentInfoImpl {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();

    void releasePermission();
}
