package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonObject serializer, as {@link SealedRequestSerializer} hands it on. */
public final class JsonObjectValueSerializer {
    public static final JsonObjectValueSerializer INSTANCE = new JsonObjectValueSerializer();
}
