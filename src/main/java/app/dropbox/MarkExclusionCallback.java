package app.dropbox;

/**
 * emoji2's EmojiProcessor.MarkExclusionCallback: an emoji that spans the whole excluded
 * sequence gets the exclusion bit (4) and ends the scan.
 */
public final class MarkExclusionCallback implements SpanCallback {
    public final String exclusion;

    public MarkExclusionCallback(String exclusion, int kind, boolean flag) {
        this.exclusion = exclusion;
    }

    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata emoji) {
        if (start == 0 && end == exclusion.length()) {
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
