package app.dropbox;

/** Told each emoji SettingsHelper.scanEmojiSequence finds. */
public interface SpanCallback {
    /** Returns false to stop the scan. */
    boolean handleEmoji(CharSequence text, int start, int end, EmojiMetadata emoji);

    Object getResult();
}
