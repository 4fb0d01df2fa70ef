/*
 * Wraps a ConfigStore as a ConfigSource, adding no members of its own.
 */
package app.dropbox;

/** Reads a ConfigStore. */
public final class ConfigReader implements ConfigSource {
    public final ConfigStore store;

    public ConfigReader(ConfigStore store) {
        this.store = store;
    }
}
