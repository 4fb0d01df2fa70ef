/*
 * A ReflectiveLookup whose constructor passes the class to the superclass, which may throw
 * NoSuchMethodException.
 */
package app.dropbox;

public final class ConstructorLookup extends ReflectiveLookup {
    public ConstructorLookup(Class clazz) throws NoSuchMethodException {
        super(clazz);
    }
}
