package app.dropbox;

/** Stand-in for kotlinx.serialization's JSON format checks (asJsonEncoder / asJsonDecoder). */
public final class JsonSupport {
    private JsonSupport() {
    }

    /** The encoder as a JSON encoder. */
    public static ValueEncoder asJsonEncoder(ValueEncoder encoder) {
        return encoder;
    }

    /** The decoder as a JSON decoder. */
    public static ValueDecoder asJsonDecoder(ValueDecoder decoder) {
        return decoder;
    }
}
