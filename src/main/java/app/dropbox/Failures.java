package app.dropbox;

import java.lang.reflect.Method;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

/** Throw helpers: a missing required view or argument, an iteration past its end, a state that can't be. */
public final class Failures {
    private Failures() {
    }

    /** A required view or argument is missing: throws NullPointerException with the message. */
    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    /** An iteration ran past the end of its array: throws NoSuchElementException with the message. */
    public static void noSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    /** Fails next() or previous() of an iterator that has no more elements. */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    /** Fails a {@code when} over an enum or sealed type that matched no branch. */
    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** Fails an iterator call made in the wrong state (remove or set before next). */
    public static void illegalState() {
        throw new IllegalStateException();
    }

    /**
     * Fails a state check (of a layout node, a request queue, a builder's required properties):
     * throws IllegalStateException with the message.
     */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Fails with the message and its cause. */
    public static void runtimeFailure(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /** Fails a reflective call of the method, keeping the cause. */
    public static void reflectionFailure(String message, Method method, Throwable cause) {
        throw new RuntimeException(message + method, cause);
    }
}
