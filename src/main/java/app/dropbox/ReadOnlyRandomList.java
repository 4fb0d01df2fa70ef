/*
 * Wraps a list via ListWrapperBase and adds the RandomAccess marker interface.
 */
package app.dropbox;

import java.util.List;
import java.util.RandomAccess;

public final class ReadOnlyRandomList extends ListWrapperBase implements RandomAccess {
    public ReadOnlyRandomList(List list) {
        super(list);
    }
}
