/*
 * get returns null, inferred as whatever type the caller expects.
 */
package com.meta.p4n;

@SuppressWarnings({"unused", "EmptyMethod"})
public class FakeValue {
    public static <T> T get() {
        return get0();
    }

    private static <T> T get0() {
        return null;
    }
}
