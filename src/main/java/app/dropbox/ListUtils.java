package app.dropbox;

import java.util.Collections;
import java.util.List;

/** List building under the name the folder chooser calls. */
public final class ListUtils {
    private ListUtils() { }

    /** A one-element, read-only list. */
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
