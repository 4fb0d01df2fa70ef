package app.dropbox;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Throw helpers for broken invariants (the Kotlin error()/require() checks), and the result
 * callback of the connect screen's external authenticator, which Dropbox sign-in does not use.
 */
public final class Assertions implements ActivityResultCallback<ActivityResult> {
    /** The screen that registered this callback. */
    public final Object host;

    public Assertions(Object host) {
        this.host = host;
    }

    /** Dropbox signs in through AuthActivity, so an authenticator result only gets logged. */
    @Override
    public void onActivityResult(ActivityResult result) {
        Logger.debug("Authenticator result: {}", result);
    }

    /** Throws IllegalStateException with the message. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalStateException with the message. */
    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalStateException with the message. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalArgumentException with the message. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Throws ConcurrentModificationException (a collection changed during iteration). */
    public static void concurrentModification() {
        throw new java.util.ConcurrentModificationException();
    }
}
