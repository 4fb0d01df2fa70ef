package app.dropbox;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** Finds a view below a binding's root (ViewBindings.findChildViewById) under its callers' names. */
public final class ViewFinder {
    private ViewFinder() {
    }

    /** The descendant of root with the id, or null. */
    public static View find(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** The descendant of root with the id, or null. */
    public static View findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    /** The descendant of root with the id, or null. */
    public static View findChildView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
