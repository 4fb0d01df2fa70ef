package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonPrimitive. */
public abstract class JsonPrimitiveValue extends JsonValue {
}
