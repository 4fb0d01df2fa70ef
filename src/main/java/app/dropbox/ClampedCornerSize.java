/*
 * A Material corner size that uses a fixed value, but never less than zero and never more than
 * half the shape's shorter side, with equality and hashing by that value.
 */
package app.dropbox;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class ClampedCornerSize implements CornerSize {
    public final float size;

    public ClampedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // Half the shorter side caps the corner; e.g. bounds 40 by 100 with size 30 give 20, so 20
        // is returned.
        float minDimension = Math.min(bounds.width() / 2.0f, bounds.height() / 2.0f);
        float size = this.size;
        // A negative size gives a square corner instead of a negative radius.
        if (size < 0.0f) {
            return 0.0f;
        }
        return size > minDimension ? minDimension : size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClampedCornerSize)) {
            return false;
        }
        ClampedCornerSize clampedCornerSize = (ClampedCornerSize) other;
        return this.size == clampedCornerSize.size;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
