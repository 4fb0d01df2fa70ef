package app.dropbox;

import java.util.Collections;
import java.util.List;

/** Sorting under the name the Wi-Fi screen calls. */
public final class CollectionsHelper {
    private CollectionsHelper() { }

    /** Sorts the list in its elements' natural order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void sort(List list) {
        Collections.sort(list);
    }
}
