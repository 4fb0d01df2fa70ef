package app.dropbox;

/** Compose window insets held by a layout state. */
public interface Insets {
}
