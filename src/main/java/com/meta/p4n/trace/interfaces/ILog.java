/*
 * Every method but close, getTag and setTag returns a Tracer; close and setTag return an ILog, so
 * calls can chain.
 */
package com.meta.p4n.trace.interfaces;

public interface ILog {
    Tracer v(Object... msg);

    Tracer d(Object... msg);

    Tracer i(Object... msg);

    Tracer w(Object... msg);

    Tracer e(Object... msg);

    Tracer a(Object... msg);

    Tracer t(String title, Runnable code);

    ILog close();

    String getTag();

    ILog setTag(String tag);
}
