package app.dropbox;

/** Compose Material3's Text composable (Text.kt); Compose is not in this build. */
public final class TextKt {
    /** Compose's Text(...); there is no Compose runtime here to draw it. */
    public static void Text(String text, Modifier modifier, long color, long fontSize, long letterSpacing, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        throw new UnsupportedOperationException("Compose is not available");
    }
}
