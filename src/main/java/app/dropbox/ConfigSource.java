package app.dropbox;

/** A reader of stored configuration. */
public interface ConfigSource {
}
