package app.dropbox;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Turns a WebView boundary handler into the boundary interface it implements. */
public final class BoundaryConverter {
    private BoundaryConverter() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
