package app.dropbox;

import java.util.List;

public interface KeyedValueMultimap extends jf2 {
    /**
     * Each key maps to a List of values rather than a single value.
     */
    List get(Object obj);

    List removeAll(Object obj);

    List replaceValues(Object obj, Iterable iterable);
}
