/*
 * Forwards a tag and arguments to ValueDelegateManager.invoke, logs the result when DEBUG is set,
 * and returns it unchecked-cast to the caller's type.
 */
package com.meta.p4n.delegate;

import com.meta.p4n.trace.Logger;
import com.meta.p4n.trace.interfaces.ILog;

public class ValueGet {

    public static volatile boolean DEBUG;
    private static final ILog log = Logger.get("v3e-g1t");

    public static <T> T invoke(String tag, Object... args) {

        Object result = ValueDelegateManager.invoke(tag, args);

        if (DEBUG) {
            log.i("get result", result, "for", tag);
        }

        return (T) result;
    }
}
