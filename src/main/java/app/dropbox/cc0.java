package app.dropbox;

import android.graphics.RectF;

/** Stand-in for Material's CornerSize under its obfuscated name: a corner size for given bounds. */
public interface cc0 {
    float a(RectF bounds);
}
