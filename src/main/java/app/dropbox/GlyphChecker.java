package app.dropbox;

import android.text.TextPaint;

/** emoji2's glyph checker: whether the paint's font can already draw an emoji. */
public final class GlyphChecker {
    /** One reusable StringBuilder per thread. */
    public static final ThreadLocal<StringBuilder> builders = new ThreadLocal<>();
    public final TextPaint paint;

    public GlyphChecker(TextPaint paint) {
        this.paint = paint;
    }
}
