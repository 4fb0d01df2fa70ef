package androidx.compose.ui.node;

import java.util.Comparator;
import java.util.TreeSet;

/** Stand-in for Compose UI's internal SortedSet: a set kept in the comparator's order. */
public class SortedSet<E> extends TreeSet<E> {
    public SortedSet(Comparator<? super E> comparator) {
        super(comparator);
    }
}
