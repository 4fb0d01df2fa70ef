/*
 * Serves every call on a Consumer proxy: accept goes to the Kotlin callback, equals, hashCode and
 * toString follow the proxy's identity, and any other method throws.
 */
package app.dropbox;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** The body of a java.util.function.Consumer proxy: accept(value) hands the value to callback. */
public final class ConsumerHandler implements InvocationHandler {
    private final KClass type;
    private final Function1 callback;

    public ConsumerHandler(KClass type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("accept") && args != null && args.length == 1) {
            // The cast to type's Java class throws ClassCastException for a value of another type,
            // before the callback sees it.
            callback.invoke(JvmClassMappingKt.getJavaClass(type).cast(args[0]));
            return null;
        }
        if (method.getName().equals("equals")) {
            // Equal only to the very same proxy.
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (method.getName().equals("toString")) {
            return "Consumer(" + callback + ")";
        }
        throw new UnsupportedOperationException(method.getName());
    }
}
