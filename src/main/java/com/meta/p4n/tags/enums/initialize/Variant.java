package com.meta.p4n.tags.enums.initialize;

/**
 * The builds in which an @Initialize method runs.
 */
public enum Variant {
    ALL, DEBUG, RELEASE;

    public boolean isActive(boolean debugMode) {
        return this == ALL || (this == DEBUG) == debugMode;
    }
}
