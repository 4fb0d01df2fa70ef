package app.dropbox;

/** The second of the three library interfaces (not identified) that {@link SharedBaseWidget} implements. */
public interface SecondWidgetInterface {
}
