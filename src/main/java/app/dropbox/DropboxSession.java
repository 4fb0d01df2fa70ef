package app.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;

import java.util.List;

/**
 * The Dropbox SDK's raw client (DbxRawClientV2) as SettingsHelper's client and download kinds use
 * it: the request config and the headers each request carries.
 */
public abstract class DropboxSession {
    /** Client identifier, HTTP requestor and locale of every request. */
    public DbxRequestConfig requestConfig;

    /** Adds the authorization (and path-root) headers to a request's headers. */
    public abstract void applyHeaders(List<HttpRequestor.Header> headers);
}
