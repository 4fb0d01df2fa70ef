package app.dropbox;

/** Stand-in for kotlinx.serialization's JsonElement. */
public abstract class JsonValue {
}
