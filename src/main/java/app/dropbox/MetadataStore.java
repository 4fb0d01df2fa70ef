package app.dropbox;

/** Stored metadata, read through a MetadataReader. */
public interface MetadataStore {
}
