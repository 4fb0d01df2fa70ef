package app.dropbox;

/** Stand-in for the Compose scope implementation; {@link DispatchingListener} lets it go on after its callback. */
public abstract class DispatchScopeImpl implements DispatchScope {
    /** Hands the event on to the next node. */
    public abstract void proceed();
}
