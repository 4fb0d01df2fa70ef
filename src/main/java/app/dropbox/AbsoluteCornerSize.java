/*
 * Gives Material shapes a corner size fixed at construction that ignores the bounds passed in.
 * Equality compares the stored float with ==, and the hash boxes that float into a one-element
 * array, so instances with the same size hash alike.
 */
package app.dropbox;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float cornerSize) {
        size = cornerSize;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AbsoluteCornerSize)) {
            return false;
        }
        AbsoluteCornerSize absCornerSize = (AbsoluteCornerSize) other;
        return size == absCornerSize.size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {size});
    }

    @Override
    public String toString() {
        return size + "";
    }
}
