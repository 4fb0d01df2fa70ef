package app.dropbox;

/** Stored configuration, read through a ConfigReader. */
public interface ConfigStore {
}
