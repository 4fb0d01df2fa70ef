package app.dropbox;

/** The library base class (not identified) that {@link AbstractHolder2} extends; no members are called. */
public abstract class AbstractHolder2Base {
}
