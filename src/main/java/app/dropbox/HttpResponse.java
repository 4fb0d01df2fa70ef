package app.dropbox;

import com.dropbox.core.http.HttpRequestor;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** An HTTP response of the Dropbox SDK, its parts as fields; raw is the SDK's own object. */
public final class HttpResponse {
    public final int status;
    public final Map<String, List<String>> headers;
    public final InputStream body;
    public final HttpRequestor.Response raw;

    public HttpResponse(HttpRequestor.Response raw) {
        this.raw = raw;
        this.status = raw.getStatusCode();
        this.headers = raw.getHeaders();
        this.body = raw.getBody();
    }
}
