package app.dropbox;

import com.dropbox.core.v2.files.UploadSessionCursor;

/** Where an upload session stands: its id and the number of bytes it already holds. */
public final class SessionCursor extends UploadSessionCursor {
    public SessionCursor(String sessionId, long offset) {
        super(sessionId, offset);
    }
}
