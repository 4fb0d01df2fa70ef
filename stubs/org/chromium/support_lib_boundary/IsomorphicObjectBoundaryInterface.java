package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

/**
 * Stand-in for the WebView support-library boundary interface of the same name (shipped inside
 * androidx.webkit:webkit, which is not on the class path). Only the members the code
 * calls are here.
 */
public interface IsomorphicObjectBoundaryInterface {
    /** Returns the peer object bound to this one, creating it with the factory on first use. */
    Object getOrCreatePeer(Callable<Object> factory);
}
