package app.dropbox;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import java.util.concurrent.Callable;

/** Creates the app-side peer of a boundary object on first use; kind 1 makes a ReplyProxy. */
public final class PeerFactory implements Callable<Object> {
    private final Object boundary;
    private final int kind;

    public PeerFactory(Object boundary, int kind) {
        this.boundary = boundary;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return new ReplyProxy((JsReplyProxyBoundaryInterface) boundary);
    }
}
