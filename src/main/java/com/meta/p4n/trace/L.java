/*
 * Static logging shortcuts over one shared Logger with the default tag; each level forwards to
 * Logger.print and returns its Tracer.
 */
package com.meta.p4n.trace;

import android.util.Log;

import com.meta.p4n.trace.interfaces.Tracer;

@SuppressWarnings("unused")
public class L {
    /**
     * L is listed in SKIP_TRACE_CLASSES, so call-site info and traces point at L's caller, not
     * here.
     */
    private static Logger log = new Logger();

    private L() {
    }

    public static Tracer v(Object... msg) {
        return log.print(Log.VERBOSE, msg);
    }

    public static Tracer d(Object... msg) {
        return log.print(Log.DEBUG, msg);
    }

    public static Tracer i(Object... msg) {
        return log.print(Log.INFO, msg);
    }

    public static Tracer w(Object... msg) {
        return log.print(Log.WARN, msg);
    }

    public static Tracer e(Object... msg) {
        return log.print(Log.ERROR, msg);
    }

    public static Tracer a(Object... msg) {
        return log.print(Log.ASSERT, msg);
    }

}
