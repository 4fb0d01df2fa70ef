/*
 * Forces each covered line to a fixed height by rewriting the font metrics: the descent grows by
 * the ratio of the wanted height to the font height, and the ascent takes whatever height remains.
 */
package app.dropbox;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FontHeightSpan implements LineHeightSpan {

    public final float lineHeight;

    public FontHeightSpan(float desiredHeight) {
        lineHeight = desiredHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight,
                             Paint.FontMetricsInt fm) {
        int fontHeight = fm.descent - fm.ascent;
        // Metrics with no positive height would divide by zero, so they are left untouched.
        if (fontHeight <= 0) {
            return;
        }

        int ceilDesiredHeight = (int) Math.ceil(this.lineHeight);

        float ratio = ceilDesiredHeight * 1.0f / fontHeight;

        // Scale the descent and fill the rest of the desired height with the ascent
        fm.descent = (int) Math.ceil((double) fm.descent * ratio);
        // Example: a desired 30.2 rounds up to 31; with ascent -20 and descent 5 (height 25) the
        // ratio is 1.24, the descent becomes 7 and the ascent 7 - 31 = -24.
        fm.ascent = fm.descent - ceilDesiredHeight;
    }
}
