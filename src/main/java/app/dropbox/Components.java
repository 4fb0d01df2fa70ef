package app.dropbox;

/** The stores a component set holds: emoji metadata (root EmojiNode or MetadataStore) and config. */
public final class Components {
    public Object metadata;
    public Object config;
}
