package app.dropbox;

/** Stand-in for the Compose modifier node interface that {@link DispatchingListener} implements. */
public interface DispatchNode {
    /** Handles one dispatched event in its scope. */
    void dispatch(DispatchScope scope);
}
