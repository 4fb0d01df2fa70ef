package app.dropbox;

/** The first of the three library interfaces (not identified) that {@link SharedBaseWidget} implements. */
public interface FirstWidgetInterface {
}
