package app.dropbox;

import com.google.android.datatransport.Priority;

/** datatransport's TransportContext: the backend, its extras and the priority of queued events. */
public final class UploadContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public UploadContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "TransportContext(" + backendName + ", " + priority + ")";
    }
}
