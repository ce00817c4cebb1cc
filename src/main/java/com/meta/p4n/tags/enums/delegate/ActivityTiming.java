/*
 * Activity lifecycle moments, each with a numeric code and a keyword, where ALL acts as a
 * wildcard.
 */
package com.meta.p4n.tags.enums.delegate;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public enum ActivityTiming {

    ALL(0, "all"),

    CREATE(3, "create"),
    START(4, "start"),
    STOP(5, "stop"),
    RESUME(6, "resume"),
    PAUSE(7, "pause"),
    DESTROY(8, "destroy"),

    SAVE_INSTANCE_STATE(9, "saveInstanceState"),
    ;
    public final int code;
    public final String keyWord;

    // An enum constructor may not read the enum's own static fields, so the code-to-constant map
    // lives in the nested Inner holder.
    ActivityTiming(int code, String keyWord) {
        this.code = code;
        this.keyWord = keyWord;
        Inner.map.put(code, this);
    }

    // For example, ALL.isTiming(STOP) and STOP.isTiming(STOP) are true, while
    // CREATE.isTiming(STOP) is false.
    public boolean isTiming(ActivityTiming timing) {
        return code == ALL.code || code == timing.code;
    }

    // Unused codes such as 1 or 2 give null.
    public static ActivityTiming get(int code) {
        return Inner.map.get(code);
    }

    private static class Inner {
        private static final Map<Integer, ActivityTiming> map = new HashMap<>();
    }
}
