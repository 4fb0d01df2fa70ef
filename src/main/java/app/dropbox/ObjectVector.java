package app.dropbox;

import java.util.Arrays;

/** A growable array (Compose's MutableVector): the first size slots of content are in use. */
public final class ObjectVector<T> {
    public T[] content;
    public int size;

    public ObjectVector(T[] content) {
        this.content = content;
    }

    /** Empties the vector, dropping the references it held. */
    public void clear() {
        Arrays.fill(content, 0, size, null);
        size = 0;
    }
}
