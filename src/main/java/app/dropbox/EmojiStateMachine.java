package app.dropbox;

/** emoji2's trie walker: state 1 is idle, state 2 walks with count code points matched. */
public final class EmojiStateMachine {
    public final EmojiNode root;
    public EmojiNode node;
    public EmojiNode found;
    public int state = 1;
    public int count;
    public int lastCodePoint;

    public EmojiStateMachine(EmojiNode root) {
        this.root = root;
        this.node = root;
    }

    /** Back to idle at the trie root. */
    public void reset() {
        state = 1;
        node = root;
        count = 0;
    }

    /** A one-code-point match counts as emoji only in emoji presentation (followed by U+FE0F). */
    public boolean isValid() {
        return lastCodePoint == 0xFE0F;
    }
}
