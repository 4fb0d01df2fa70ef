package app.dropbox;

import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static failure helpers the decompiled library code calls under this name (iterators that ran out, a Kotlin
 * {@code when} with no matching branch).
 */
public final class InsetsListener {

    /** Fails next() or previous() of an iterator that has no more elements. */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** Fails previous() of a list iterator at its start. */
    public static void n() {
        throw new NoSuchElementException();
    }

    /** Fails a Kotlin {@code when} over a sealed type that matched no branch. */
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    /** Logs a warning of the sync engine. */
    public static void warn(String message) {
        Logger.warn("{}", message);
    }
}
