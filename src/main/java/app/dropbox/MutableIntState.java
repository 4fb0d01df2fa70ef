package app.dropbox;

/** Compose's MutableIntState: an observable int that can be read and written. */
public interface MutableIntState {
}
