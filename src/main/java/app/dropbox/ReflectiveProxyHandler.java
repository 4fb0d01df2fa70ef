/*
 * Proxy handler that forwards each call to a DropboxRemoteStore. It looks up a method with the
 * same declaring-class name, method name and parameter types in the class loader of
 * DropboxRemoteStore, then invokes that method on the target.
 */
package app.dropbox;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveProxyHandler implements InvocationHandler {
    public final DropboxRemoteStore target;

    public ReflectiveProxyHandler(DropboxRemoteStore target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
        Object result = null;

        // Invoke the same-named method of the declaring class as loaded by the target's class loader
        DropboxRemoteStore target = this.target;
        // The loader comes from DropboxRemoteStore.class itself, not from the target instance.
        ClassLoader classLoader = DropboxRemoteStore.class.getClassLoader();
        try {
            // Passing true runs the class's static initializers if the class is not yet
            // initialized.
            final Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
            // getDeclaredMethod finds only methods declared directly on that class, not inherited
            // ones.
            final Method matchingMethod = declaringClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
            result = matchingMethod.invoke(target, arguments);
        } catch (final InvocationTargetException e) {
            // The wrapper is unwrapped, so the proxy's caller sees the exception the target method
            // threw.
            throw e.getTargetException();
        } catch (final ReflectiveOperationException e) {
            // Other reflection failures go to Failures.reflectionFailure; if that call returns,
            // the proxy returns null.
            Failures.reflectionFailure("Reflection failed for method ", method, e);
        }

        return result;
    }
}
