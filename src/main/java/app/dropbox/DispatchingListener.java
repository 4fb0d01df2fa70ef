package app.dropbox;

public final class DispatchingListener extends BaseNode implements DispatchNode {
    public UnaryCallback callback;

    @Override
    public final void dispatch(DispatchScope intent) {
        // The callback runs before the scope proceeds. The scope must be a DispatchScopeImpl.
        this.callback.invoke(intent);

        ((DispatchScopeImpl) intent).proceed();
    }
}
