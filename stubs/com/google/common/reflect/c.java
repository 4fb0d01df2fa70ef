package com.google.common.reflect;

import java.lang.reflect.Type;

/**
 * Stand-in for Guava's package-private Types.disallowPrimitiveType under the shrunk name the
 * repackaged TypeVariableImpl (SettingsHelper kind 0) calls.
 */
public final class c {
    private c() {
    }

    /** Throws IllegalArgumentException if one of the types is a primitive class. */
    public static void b(Type[] types, String usedAs) {
        for (Type type : types) {
            if (type instanceof Class && ((Class<?>) type).isPrimitive()) {
                throw new IllegalArgumentException("Primitive type '" + type + "' used as " + usedAs);
            }
        }
    }
}
