package com.meta.p4n.tags.enums.initialize;

/**
 * Whose environment an @Environment field takes: the host's or the module's. NONE is "not set".
 */
public enum EnvType {
    NONE, HOST, PLUGIN
}
