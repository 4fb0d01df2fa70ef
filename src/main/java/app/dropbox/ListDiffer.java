package app.dropbox;

/** Receives the list updates a diff dispatches, range by range. */
public abstract class ListDiffer {
    /** Told of changed ranges with their payload. */
    public ChangeCallback changeCallback;

    public abstract void dispatchInserted(int position, int count);

    public abstract void dispatchRemoved(int position, int count);

    public abstract void dispatchMoved(int fromPosition, int toPosition);

    /** Receives changed ranges. */
    public interface ChangeCallback {
        void onRangeChanged(int position, int count, Object payload);
    }
}
