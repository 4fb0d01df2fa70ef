package org.chromium.support_lib_boundary;

/**
 * Stand-in for the WebView support-library boundary interface of the same name (shipped inside
 * androidx.webkit:webkit, which is not on the class path). Only the members the code
 * calls are here.
 */
public interface WebMessagePayloadBoundaryInterface {
    /** 0 for a string, 1 for an array buffer. */
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
