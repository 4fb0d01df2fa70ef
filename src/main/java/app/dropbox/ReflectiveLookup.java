package app.dropbox;

import java.lang.reflect.Constructor;

/** Stand-in for the library's reflective constructor lookup that {@link ConstructorLookup} extends. */
public class ReflectiveLookup {
    /** The no-argument constructor of the class, found when this is built. */
    public final Constructor constructor;

    /** Looks up the no-argument constructor; throws when the class has none. */
    public ReflectiveLookup(Class clazz) throws NoSuchMethodException {
        this.constructor = clazz.getDeclaredConstructor();
    }
}
