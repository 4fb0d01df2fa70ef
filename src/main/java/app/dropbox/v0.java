package app.dropbox;

import com.google.common.base.Preconditions;

/** Stand-in for Kotlin AbstractList's index checks under their obfuscated names. */
public final class v0 {
    private v0() {
    }

    /** Checks a position index (0..size), as a list iterator start may equal size. */
    public static void c(int index, int size) {
        Preconditions.checkPositionIndex(index, size);
    }
}
