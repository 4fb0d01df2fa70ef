package app.dropbox;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for Kotlin's collection builders under the name {@link MultiFunction} calls. */
public final class ActionBar {
    private ActionBar() {
    }

    /** Kotlin's listOf(vararg): a read-only list of the elements. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
