package app.dropbox;

import android.net.Uri;
import android.webkit.WebView;

/** Receives the messages a page posts to a web message listener. */
public interface WebMessageCallback {
    void onPostMessage(WebView view, WebMessageData message, Uri sourceOrigin, boolean isMainFrame, ReplyProxy replyProxy);
}
