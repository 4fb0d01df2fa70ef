package app.dropbox;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize2 implements CornerSize {
    public final float size;

    public AbsoluteCornerSize2(float f) {
        this.size = f;
    }

    /**
     * Clamps the size to the range from 0 to half the shorter side. For example, a 100x40 rect
     * with size 30 gives 20, and size -5 gives 0.
     */
    @Override
    public final float getCornerSize(RectF rectF) {
        float minDimension = Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f);
        float f = this.size;
        if (f < 0.0f) {
            return 0.0f;
        }
        return f > minDimension ? minDimension : f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize2)) {
            return false;
        }
        AbsoluteCornerSize2 absoluteCornerSize2 = (AbsoluteCornerSize2) obj;
        return this.size == absoluteCornerSize2.size;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
