package app.dropbox;

import android.util.SparseArray;

/** A node of emoji2's code point trie: children by code point, and the emoji ending here if any. */
public final class EmojiNode {
    public SparseArray<EmojiNode> children;
    public EmojiMetadata emoji;
}
