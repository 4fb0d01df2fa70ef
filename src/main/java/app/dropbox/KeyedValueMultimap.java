/*
 * Multimap whose get, removeAll and replaceValues narrow their results to List.
 */
package app.dropbox;

import com.google.common.collect.Multimap;

import java.util.List;

public interface KeyedValueMultimap extends Multimap {
    List get(Object obj);

    List removeAll(Object obj);

    List replaceValues(Object obj, Iterable iterable);
}
