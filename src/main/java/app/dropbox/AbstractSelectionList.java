/*
 * Abstract random-access list base whose subclasses must implement an index setter and an
 * enabled-flag setter.
 */
package app.dropbox;

import java.util.RandomAccess;

public abstract class AbstractSelectionList extends BaseList implements RandomAccess, ListContract {
    public abstract void setIndex(final int listSize);

    public abstract void setEnabledFlag(final boolean value);

}
