/*
 * Application creation moments, before and after, plus the ALL wildcard, each with a code and a
 * keyword.
 */
package com.meta.p4n.tags.enums.delegate;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public enum ApplicationTiming {

    ALL(0, "all"),
    BEFORE_CREATED(1, "before"), AFTER_CREATED(2, "after"),

    ;

    public final int code;
    public final String keyWord;

    ApplicationTiming(int code, String keyWord) {
        this.code = code;
        this.keyWord = keyWord;
        // The map sits in Inner because the constructor cannot use the enum's own statics.
        Inner.map.put(code, this);
    }

    public boolean isTiming(ApplicationTiming timing) {
        return code == ALL.code || code == timing.code;
    }

    // Returns null for any code other than 0, 1 or 2.
    public static ApplicationTiming get(int code) {
        return Inner.map.get(code);
    }

    private static class Inner {
        private static final Map<Integer, ApplicationTiming> map = new HashMap<>();
    }
}
