/*
 * Contract of per-index callbacks on ItemHolder instances, covering binding and recycling,
 * selection changes, swipe permission and offset lookup.
 */
package app.dropbox;

public interface ItemCallbacks {
    void bindItem(final ItemHolder holder, final int index);
    void unbindItem(final ItemHolder holder, final int index);

    void onSelectionChanged(final SelectionInfo selection, final int index);
    void recycleItem(ItemHolder holder, int index);
    boolean canSwipe(ItemHolder holder, int index);

    int resolveOffset(final OffsetSource port, int index);
}
