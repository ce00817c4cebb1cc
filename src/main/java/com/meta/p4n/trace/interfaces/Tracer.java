package com.meta.p4n.trace.interfaces;

/**
 * Prints the stack captured at a logging call.
 */
public interface Tracer {
    void trace();
}
