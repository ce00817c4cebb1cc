package com.meta.shadow.library.ipc.utils;

import com.meta.core.proxy.util.BasicDataTypeUtils;

import kotlin.Unit;

/**
 * Type checks for IPC parameters and return values. A primitive and its box count as the same
 * class, so a declared int matches both int.class and Integer.class.
 */
public class Utils {

    public static boolean isClassEquals(Class<?> a, Class<?> b) {
        return a != null && b != null && BasicDataTypeUtils.isClassEquals(a, b);
    }

    public static boolean isVoidType(Class<?> clz) {
        return clz == void.class || clz == Void.class || clz == Unit.class;
    }
}
