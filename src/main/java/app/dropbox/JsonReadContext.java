package app.dropbox;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;

import java.io.Closeable;

/** Tracks the JSON parse state of one object or array level. */
public final class JsonReadContext extends JsonStreamContext {
    // Parent contexts. --------------------------------------------------------

    /** Child context of this one. */
    public JsonReadContext child;
    /** The immediate parent context of this one. */
    public final JsonReadContext parent;
    /** Duplicate field detector, or null when duplicates are not checked. */
    public final DuplicateDetector duplicateDetector;

    // User-facing state. ------------------------------------------------------

    /**
     * The currently read name when in Object context. Not used for Array context.
     */
    public String currentName;

    public int lineNr;
    public int columnNr;

    public JsonReadContext(
            JsonReadContext parent,
            int nestingDepth,
            DuplicateDetector duplicateDetector, int type,
            int lineNr,
            int columnNr) {
        this.parent = parent;
        this.duplicateDetector = duplicateDetector;
        this._type = type;
        this.lineNr = lineNr;
        this.columnNr = columnNr;
        // index starts at -1 so the first hasMoreElements call moves it to 0.
        this._index = -1;
        this._nestingDepth = nestingDepth;
    }

    @Override
    public String getCurrentName() {
        return currentName;
    }

    @Override
    public JsonStreamContext getParent() {
        return parent;
    }

    @Override
    public boolean hasCurrentName() {
        return currentName != null;
    }

    /**
     * Advances index and reports whether an element came before this one. For a nonzero type,
     * successive calls return false, true, true. For type 0 it is always false.
     */
    public final boolean hasMoreElements() {
        int index = ++this._index;
        return _type != 0 && index > 0;
    }

    /**
     * The name is stored before the duplicate check, so currentName already holds the duplicate
     * when the exception propagates.
     */
    public final void setCurrentName(String name) {
        this.currentName = name;
        DuplicateDetector duplicateDetector = this.duplicateDetector;
        if (duplicateDetector != null && duplicateDetector.isDuplicate(name)) {
            Closeable source = (Closeable) duplicateDetector.source;
            // The parser is passed as the exception's source only when it is a JsonParser;
            // otherwise null.
            throw sneakyThrow(new JsonParseException(source instanceof JsonParser ? (JsonParser) source : null,
                    "Duplicate field '" + name + "'"));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked rethrow: it escapes without a throws clause, and the return type only
        // serves "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
