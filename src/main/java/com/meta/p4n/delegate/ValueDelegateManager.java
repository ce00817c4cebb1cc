/*
 * Keeps a process-wide registry from ValueDelegate tag strings to methods and calls them
 * reflectively. register fills the map, and the package-private invoke, reached through ValueGet,
 * looks a tag up and calls its method with no receiver. Every problem goes through warning0, which
 * prints the stack trace and, when DEBUG is set, ends the process.
 */
package com.meta.p4n.delegate;

import com.meta.p4n.tags.ValueDelegate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValueDelegateManager {

    public static volatile boolean DEBUG;
    private final static Map<String, Method> map = new ConcurrentHashMap<>();

    private static void warning0(ValueDelegateException exception) {
        if (DEBUG) {
            exception.printStackTrace();
            System.exit(-1);
        } else {
            exception.printStackTrace();
        }
    }

    private static void warning(String msg) {
        warning0(new ValueDelegateException(msg));
    }

    private static void warning(Throwable e) {
        warning0(new ValueDelegateException(e));
    }

    /**
     * Synchronized so that the containsKey check and the put of two registrations cannot
     * interleave. A non-static method or a duplicate tag is only reported: registration still
     * happens, and a duplicate replaces the earlier method.
     */
    public static synchronized void register(Class<?> clazz, Method method, ValueDelegate annotation) {
        String hint = clazz + " " + method;

        if (annotation == null) {
            warning(hint + " has no annotation @ValueDelegate");
            return;
        }

        if (!Modifier.isStatic(method.getModifiers())) {
            warning(hint);
        }

        if (map.containsKey(annotation.tag())) {
            warning(hint + " duplicated tag " + annotation.tag());
        }

        map.put(annotation.tag(), method);
    }

    static <T> T invoke(String tag, Object[] args) {
        Method method = map.get(tag);

        if (method == null) {
            warning(tag + "not found");
            return null;
        }

        try {
            // The null receiver only works for static methods; any failure from the call or the
            // target is warned and gives null.
            return (T) method.invoke(null, args);
        } catch (Throwable e) {
            warning(e);
            return null;
        }
    }


    private static class ValueDelegateException extends RuntimeException {

        private ValueDelegateException(String message) {
            super(message);
        }

        private ValueDelegateException(Throwable cause) {
            super(cause);
        }
    }
}
