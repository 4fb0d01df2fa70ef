package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonArray. */
public abstract class JsonArrayValue extends JsonValue {
}
