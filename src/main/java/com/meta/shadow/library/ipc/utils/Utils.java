package com.meta.shadow.library.ipc.utils;

import kotlin.Unit;

/**
 * Type checks for IPC parameters and return values. A primitive and its box count as the same
 * class, so a declared int matches both int.class and Integer.class.
 */
public class Utils {

    public static boolean isClassEquals(Class<?> a, Class<?> b) {
        if (a == null || b == null) {
            return false;
        }
        return a == b || box(a) == box(b);
    }

    public static boolean isVoidType(Class<?> clz) {
        return clz == void.class || clz == Void.class || clz == Unit.class;
    }

    private static Class<?> box(Class<?> clz) {
        if (!clz.isPrimitive()) return clz;
        if (clz == int.class) return Integer.class;
        if (clz == long.class) return Long.class;
        if (clz == boolean.class) return Boolean.class;
        if (clz == float.class) return Float.class;
        if (clz == double.class) return Double.class;
        if (clz == char.class) return Character.class;
        if (clz == short.class) return Short.class;
        if (clz == byte.class) return Byte.class;
        return Void.class;
    }
}
