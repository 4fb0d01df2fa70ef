package app.dropbox;

/** Stand-in for Jackson's parse-context base ({@code JsonStreamContext}) under the field names {@link JsonReadContext} uses. */
public abstract class ParseContext {
    /** 0 root, 1 array, 2 object. */
    public int type;
    /** Index of the current element, -1 before the first. */
    public int index;
    /** How deep this context is nested. */
    public int nestingDepth;

    /** The name of the current field, or null. */
    public abstract String getCurrentName();

    /** The enclosing context, or null at the root. */
    public abstract ParseContext getParent();

    /** Whether a current field name is set. */
    public abstract boolean hasCurrentName();
}
