package app.dropbox;

import dagger.internal.Factory;
import dagger.internal.Provider;

/** A {@link Provider} that lazily creates and caches the instance returned by a delegate {@link Factory}. */
public final class LazyProvider implements Provider {

    // Double-checked locking around the cached instance.

    public static final Object UNINITIALIZED = new Object();

    public volatile Factory provider;
    public volatile Object instance;

    /**
     * A delegate that is already a LazyProvider is returned unchanged, so wrapping twice never
     * adds a second cache layer.
     */
    public static Provider of(Factory delegate) {
        if ((Object) delegate instanceof LazyProvider) {
            return delegate;
        }
        LazyProvider res = new LazyProvider();
        res.instance = UNINITIALIZED;
        res.provider = delegate;
        return res;
    }

    @Override
    public Object get() {
        // Fast path without the lock once a value is stored. Only UNINITIALIZED means "not
        // created", so a null result is cached too.
        Object local = instance;

        if (local != UNINITIALIZED) {
            return local;
        }

        synchronized (this) {
            Object created = instance;

            if (created == UNINITIALIZED) {
                Factory providerCopy = provider;
                created = providerCopy.get();
                // The field is read again after the factory runs. If the factory re-entered get()
                // and stored a different object, this fails instead of replacing it silently.
                Object reentrant = instance;

                if (reentrant != UNINITIALIZED && reentrant != created) {
                    throw new IllegalStateException("Scoped provider was invoked recursively returning "
                            + "different results: "
                            + reentrant + " & " + created + ". This is likely due to a circular dependency.");
                }

                instance = created;

                // Null out the reference to the provider. We are never going to need it again,
                // so we can make it eligible for GC.
                provider = null;
            }

            return created;
        }
    }
}
