package app.dropbox;

/** Stand-in for kotlinx.serialization's Encoder as {@link SealedRequestSerializer} calls it. */
public interface ValueEncoder {
    /** Writes the value with the given serializer. */
    void encodeValue(Object serializer, Object value);
}
