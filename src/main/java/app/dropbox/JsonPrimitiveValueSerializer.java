package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonPrimitive serializer, as {@link SealedRequestSerializer} hands it on. */
public final class JsonPrimitiveValueSerializer {
    public static final JsonPrimitiveValueSerializer INSTANCE = new JsonPrimitiveValueSerializer();
}
