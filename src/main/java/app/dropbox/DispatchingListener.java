/*
 * Dispatch node that hands each scope to a Kotlin callback, then calls proceed so dispatch
 * continues.
 */
package app.dropbox;

import kotlin.jvm.functions.Function1;

public final class DispatchingListener extends BaseNode implements DispatchNode {
    public Function1 callback;

    @Override
    public final void dispatch(DispatchScope intent) {
        // callback must be set before the first dispatch, and the scope must be a
        // DispatchScopeImpl or the cast below throws.
        this.callback.invoke(intent);

        ((DispatchScopeImpl) intent).proceed();
    }
}
