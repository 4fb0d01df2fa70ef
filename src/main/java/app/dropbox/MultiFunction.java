/*
 * A two-argument Kotlin function whose caseId picks one of several unrelated behaviours. Case 0
 * compares two NamedEntry values, cases 1 to 3 act as fold steps over ContextElement values with
 * first as accumulator, and case 4 and every other nonzero caseId turn a pair into a two-element
 * list. Each case casts its arguments to fixed types, so arguments of other types throw
 * ClassCastException. Whatever is left in first is returned.
 */
package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class MultiFunction implements Function2 {

    public final int caseId;

    public MultiFunction(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object invoke(Object first, Object second) {
        int i = this.caseId;
        if (i != 0) {
            Object node = null;
            switch (i) {
                case 1:
                    // Counts ChainNode elements: a missing or non-Integer accumulator counts as 1,
                    // so the first match yields 2, and an accumulator of 0 is replaced by the
                    // element itself. Elements that are not ChainNode pass the accumulator through
                    // unchanged.
                    ContextElement element = (ContextElement) second;
                    if (element instanceof ChainNode) {
                        int count = 1;
                        if (first instanceof Integer) {
                            count = (Integer) first;
                        }
                        if (count == 0) {
                            first = element;
                        } else {
                            first = count + 1;
                        }
                    }
                    break;
                case 2:
                    // Keeps the first non-null accumulator; otherwise it takes the element if that
                    // is a ChainNode, else it yields null.
                    if (first != null) {
                        node = (ChainNode) first;
                    } else if (second instanceof ChainNode) {
                        node = (ChainNode) second;
                    }
                    first = node;
                    break;
                case 3:
                    // For each ChainNode, cast to ThreadLocalEntry, it swaps the entry's value
                    // into its ThreadLocal, records the value held before in values and the node
                    // in elements at the same slot, then advances count; both arrays need room for
                    // every match or the store throws.
                    ArrayBuilder arrayBuilder = (ArrayBuilder) first;
                    ContextElement contextElement = (ContextElement) second;
                    if (contextElement instanceof ChainNode) {
                        ChainNode chainNode = (ChainNode) contextElement;
                        Owner owner = arrayBuilder.owner;
                        ThreadLocalEntry threadLocalEntry = (ThreadLocalEntry) chainNode;
                        ThreadLocal tl = threadLocalEntry.threadLocal;
                        Object copiedValue = tl.get();
                        tl.set(threadLocalEntry.value);
                        arrayBuilder.values[arrayBuilder.count] = copiedValue;
                        ChainNode[] chainNodeArray = arrayBuilder.elements;
                        int index = arrayBuilder.count;
                        arrayBuilder.count = index + 1;
                        chainNodeArray[index] = chainNode;
                    }
                    first = arrayBuilder;
                    break;
                case 4:
                    // The first argument is only cast; the result is a list of the pair's two
                    // fields in order.
                    ValueHolder ce = (ValueHolder) first;
                    Object[] array = new Object[2];
                    PairElements pe = (PairElements) second;
                    array[0] = pe.first;
                    array[1] = pe.second;
                    first = CollectionsKt.listOf(array);
                    break;
                default:
                    ValueHolder ce2 = (ValueHolder) first;
                    // Reached for every caseId above 4; it builds the two-role list the same way
                    // as case 4.
                    ThreePaneScaffoldRole[] roleArray = new ThreePaneScaffoldRole[2];
                    PairRoles pr = (PairRoles) second;
                    roleArray[0] = pr.first;
                    roleArray[1] = pr.second;
                    first = CollectionsKt.listOf(roleArray);
                    break;
            }
        } else {
            // getClass null-checks both entries, so a null entry throws NullPointerException
            // before any comparison.
            NamedEntry entry1 = (NamedEntry) first;
            NamedEntry entry2 = (NamedEntry) second;
            entry1.getClass();
            entry2.getClass();
            // Example: 10 MiB against 40 MiB compares by size to -1, 10 MiB against 20 MiB
            // compares by case-insensitive name, and equal sizes of any value also fall back to
            // name.
            long t = entry1.getSize();
            long t1 = entry2.getSize();
            // Both below 32 MiB or equal in size: order by name, otherwise by size
            if (t < 33554432 && t1 < 33554432 || t == t1) {
                String name1 = entry1.getName();
                String name2 = entry2.getName();
                first = Integer.valueOf(name1.compareToIgnoreCase(name2));
            } else if (t < t1) {
                first = -1;
            } else {
                first = 1;
            }
        }
        return first;
    }
}
