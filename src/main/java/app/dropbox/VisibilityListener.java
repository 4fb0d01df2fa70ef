package app.dropbox;

/** Told when a view's visibility was changed. */
public interface VisibilityListener {
    void onVisibilityChanged(int visibility);
}
