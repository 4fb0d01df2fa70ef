package app.dropbox;

/**
 * emoji2's data of one emoji. glyphState's low two bits cache the glyph check (0 unknown,
 * 1 absent, 2 present); bit 4 marks an excluded emoji.
 */
public abstract class EmojiMetadata {
    public int glyphState;

    /** The emoji's entry in the metadata table. */
    public abstract MetadataItem getMetadataItem();
}
