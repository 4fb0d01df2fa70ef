package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonObject. */
public abstract class JsonObjectValue extends JsonValue {
}
