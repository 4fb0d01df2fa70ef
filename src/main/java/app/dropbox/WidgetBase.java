package app.dropbox;

/** The library base class (not identified) that {@link SharedBaseWidget} extends; no members are called. */
public abstract class WidgetBase {
}
