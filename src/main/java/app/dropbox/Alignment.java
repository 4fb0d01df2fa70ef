package app.dropbox;

/** A Compose alignment held by a layout state. */
public interface Alignment {
}
