package app.dropbox;

/**
 * emoji2's exclusion marker: an emoji that spans the whole excluded sequence gets the exclusion
 * bit (4) and ends the scan.
 */
public final class PlayLogger implements SpanCallback {
    public final String sequence;

    public PlayLogger(String sequence, int kind, boolean flag) {
        this.sequence = sequence;
    }

    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata emoji) {
        if (start == 0 && end == sequence.length()) {
            emoji.glyphState |= 4;
            return false;
        }
        return true;
    }

    @Override
    public Object getResult() {
        return this;
    }
}
