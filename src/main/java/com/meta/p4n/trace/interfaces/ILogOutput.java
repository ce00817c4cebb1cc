/*
 * Takes one log entry as an int level, a tag and its message objects.
 */
package com.meta.p4n.trace.interfaces;

public interface ILogOutput {
    void println(int level, String tag, Object[] msg);
}
