package app.dropbox;

import java.lang.reflect.Method;

/** A listener added to an extension by reflection, kept with the method that removes it again. */
public final class ListenerSubscription {
    public final Method removeMethod;
    public final Object extension;
    public final Object listener;

    public ListenerSubscription(Method removeMethod, Object extension, Object listener) {
        this.removeMethod = removeMethod;
        this.extension = extension;
        this.listener = listener;
    }

    /** Removes the listener from the extension. */
    public void dispose() throws ReflectiveOperationException {
        removeMethod.invoke(extension, listener);
    }
}
