package app.dropbox;

import com.dropbox.core.DbxHost;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The SDK's {@link StandardHttpRequestor} with one setting: when the system property
 * {@value #BASE_PROPERTY} is set (e.g. {@code http://127.0.0.1:8765}), it replaces the scheme and
 * host of every request to Dropbox's api, content and notify hosts, so the app can talk to a
 * local stand-in server. Unset, requests go to Dropbox.
 */
public class DefaultHttpRequestor extends StandardHttpRequestor {
    /** The system property naming the base URL that replaces Dropbox's hosts. */
    public static final String BASE_PROPERTY = "dropbox.api.base";
    public static final DefaultHttpRequestor INSTANCE = new DefaultHttpRequestor();

    public DefaultHttpRequestor() {
        super(Config.DEFAULT_INSTANCE);
    }

    @Override
    protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
        return super.prepRequest(rewrite(url), headers, streaming);
    }

    /** The URL with Dropbox's api, content or notify host replaced by the configured base. */
    static String rewrite(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        DbxHost host = DbxHost.DEFAULT;
        for (String name : new String[]{host.getApi(), host.getContent(), host.getNotify()}) {
            String prefix = "https://" + name + "/";
            if (url.startsWith(prefix)) {
                return (base.endsWith("/") ? base : base + "/") + url.substring(prefix.length());
            }
        }
        return url;
    }
}
