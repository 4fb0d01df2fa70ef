package androidx.compose.ui.node;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Stand-in for Compose UI's internal SortedSet (androidx.compose.ui:ui), which is not on the class
 * path: a set kept in the comparator's order, here a plain TreeSet.
 */
public class SortedSet<E> extends TreeSet<E> {
    public SortedSet(Comparator<? super E> comparator) {
        super(comparator);
    }
}
