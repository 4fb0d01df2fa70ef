package app.dropbox;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** The app-side peer of a page's reply proxy, through which replies are posted back. */
public final class ReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public ReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
