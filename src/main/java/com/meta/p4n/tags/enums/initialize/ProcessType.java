package com.meta.p4n.tags.enums.initialize;

/**
 * H: the main process, X: ":x", P: ":p&lt;n&gt;" (game), O: any other; A: all of them.
 */
public enum ProcessType {
    H, X, P, O, A
}
