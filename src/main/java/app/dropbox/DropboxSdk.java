package app.dropbox;

import com.dropbox.core.http.HttpRequestor;

/**
 * What the sign-in builds its request config from: the HTTP requestor every SDK call of the app
 * goes through (DefaultHttpRequestor, which follows dropbox.api.base) and the client id.
 */
public final class DropboxSdk {
    public static final DropboxSdk instance = new DropboxSdk(DefaultHttpRequestor.INSTANCE, "com.cylenex.dropsync");

    public final HttpRequestor requestor;
    public final String clientId;

    public DropboxSdk(HttpRequestor requestor, String clientId) {
        this.requestor = requestor;
        this.clientId = clientId;
    }
}
