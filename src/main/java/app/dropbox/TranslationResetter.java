/*
 * Resets a view after an item animation by detaching the ViewCompat animator's listener and
 * zeroing its x and y translation; prepare and finish do nothing.
 */
package app.dropbox;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class TranslationResetter implements ViewAnimationListener {

    @Override
    public void clearView(View view) {
        ViewCompat.animate(view).setListener(null);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void finish() {
    }
}
