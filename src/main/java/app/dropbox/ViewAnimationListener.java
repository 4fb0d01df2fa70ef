package app.dropbox;

import android.view.View;

/** Stand-in for the item-animation callback interface that {@link TranslationResetter} implements. */
public interface ViewAnimationListener {
    /** Resets a view after its animation. */
    void clearView(View view);

    /** Called before animating. */
    void prepare();

    /** Called after animating. */
    void finish();
}
