package com.meta.p4n.tags.enums.initialize;

/**
 * The start-up step at which an @Initialize method runs: the hooks of MyAppLifeBase.
 */
public enum PhaseType {
    ATTACH_BEGIN, ATTACH_END, CREATE_BEGIN, CREATE_END
}
