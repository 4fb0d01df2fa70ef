package app.dropbox;

import java.util.AbstractList;
import java.util.List;

/** Stand-in for the library's read-only list wrapper that {@link ReadOnlyRandomList} extends. */
public class ListWrapperBase extends AbstractList {
    public final List list;

    public ListWrapperBase(List list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
