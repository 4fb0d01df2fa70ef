package app.dropbox;

/** Stand-in for kotlinx.serialization's KSerializer as {@link SealedRequestSerializer} implements it. */
public interface Serializer {
    Descriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object value);

    Object deserialize(ValueDecoder decoder);
}
