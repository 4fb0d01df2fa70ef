package app.dropbox;

/**
 * The hidden-string decoding that {@link ProviderChecker} calls, deliberately not reproduced.
 */
public final class ByteTransform {
    private ByteTransform() {
    }

    /** Stands where the code decodes its hidden strings; it decodes nothing and returns no bytes. */
    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
