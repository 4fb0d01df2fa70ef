package app.dropbox;

/** Stand-in for kotlinx.serialization's JSON decoder as {@link SealedRequestSerializer} calls it. */
public interface ValueDecoder {
    /** Reads the next JSON value. */
    JsonValue decodeJsonValue();
}
