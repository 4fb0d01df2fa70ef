/*
 * Wraps a MetadataStore as a MetadataSource and keeps it in store.
 */
package app.dropbox;

/** Reads a MetadataStore. */
public final class MetadataReader implements MetadataSource {
    public final MetadataStore store;

    public MetadataReader(MetadataStore store) {
        this.store = store;
    }
}
