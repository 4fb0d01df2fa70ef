package app.dropbox;

/** The third of the three library interfaces (not identified) that {@link SharedBaseWidget} implements. */
public interface ThirdWidgetInterface {
}
