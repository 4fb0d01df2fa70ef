package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

/**
 * Stand-in for the WebView support-library boundary interface of the same name (shipped inside
 * androidx.webkit:webkit, which is not on the class path). Only the members the code
 * calls are here.
 */
public interface WebMessageListenerBoundaryInterface {
    /** Receives a message posted from JavaScript, with its reply proxy. */
    void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy);

    /** The features this listener handles (FeatureFlagHolderBoundaryInterface in the library). */
    String[] getSupportedFeatures();
}
