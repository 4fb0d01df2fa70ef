package app.dropbox;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

/** AndroidX ViewCompat's animate under the name {@link TranslationResetter} calls. */
public final class ViewCompat2 {
    private ViewCompat2() {
    }

    /** The view's property animator. */
    public static ViewPropertyAnimatorCompat animate(View view) {
        return ViewCompat.animate(view);
    }
}
