package app.dropbox;

import com.dropbox.core.BadResponseException;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.DbxRequestUtil;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxRawClientV2;

import java.util.List;

/** The Dropbox SDK's request helpers (DbxRequestUtil) as the download request calls them. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** POSTs the body to https://host/path with the headers. */
    public static HttpResponse executeRequest(DbxRequestConfig config, String host, String path, byte[] body, List<HttpRequestor.Header> headers) throws NetworkIOException {
        return new HttpResponse(DbxRequestUtil.startPostRaw(config, DbxRawClientV2.USER_AGENT_ID, host, path, body, headers));
    }

    /** The first value of the header, or null. */
    public static String getHeader(HttpResponse response, String name) {
        return DbxRequestUtil.getFirstHeaderMaybe(response.raw, name);
    }

    /** The exception for an unexpected HTTP status. */
    public static DbxException toException(HttpResponse response) throws NetworkIOException, BadResponseException {
        return DbxRequestUtil.unexpectedStatus(response.raw);
    }
}
