package app.dropbox;

/** A reader of stored metadata. */
public interface MetadataSource {
}
