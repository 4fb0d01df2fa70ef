package app.dropbox;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Kind 13: pads the bottom-navigation layout's content below the status bar. Kind 14: passes a
 * task's result on to the wrapped success listener.
 */
public final class IntTaskListener implements OnSuccessListener<Object>, OnApplyWindowInsetsListener {
    private final Object target;
    private final int kind;

    public IntTaskListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        ((OnSuccessListener<Object>) target).onSuccess(result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, 0);
        return insets;
    }
}
