package app.dropbox;

/** A WebView feature the installed WebView may support. */
public interface WebViewFeatures {
    /** Array-buffer message payloads; no WebView provider here offers it. */
    WebViewFeatures ARRAY_BUFFER_PAYLOAD = () -> false;

    boolean isSupported();
}
