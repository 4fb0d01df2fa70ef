package app.dropbox;

/** Gives the readers of the metadata and config stores (SettingsHelper kind 10). */
public interface MetadataConfigSource {
    MetadataSource getMetadataReader();

    ConfigSource getConfigReader();
}
