/*
 * Compares classes after mapping each primitive type to its wrapper, so int.class matches
 * Integer.class while Integer and Long stay different.
 */
package com.meta.core.proxy.util;

/**
 * Class comparison that treats a primitive type and its boxed type as the same class.
 */
public class BasicDataTypeUtils {

    public static boolean isClassEquals(Class<?> a, Class<?> b) {
        // Two nulls are equal; a null and a class are not.
        if (a == null || b == null) {
            return a == b;
        }
        return box(a) == box(b);
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == char.class) return Character.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        // void.class is the only primitive left here, so it maps to Void.
        return Void.class;
    }
}
