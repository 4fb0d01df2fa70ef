package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonArray serializer, as {@link SealedRequestSerializer} hands it on. */
public final class JsonArrayValueSerializer {
    public static final JsonArrayValueSerializer INSTANCE = new JsonArrayValueSerializer();
}
