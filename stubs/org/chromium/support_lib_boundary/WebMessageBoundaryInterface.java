package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

/**
 * Stand-in for the WebView support-library boundary interface of the same name (shipped inside
 * androidx.webkit:webkit, which is not on the class path). Only the members the code
 * calls are here.
 */
public interface WebMessageBoundaryInterface {
    /** The message text (before payload support). */
    String getData();

    /** The message payload as a WebMessagePayloadBoundaryInterface handler. */
    InvocationHandler getMessagePayload();

    /** The ports sent with the message. */
    InvocationHandler[] getPorts();
}
