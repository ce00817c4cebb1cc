package com.meta.box.initialize;

import java.nio.charset.StandardCharsets;

/**
 * The annotated classes and methods of this code base, as the start-up handlers read them (JSON):
 * e9t: classes with static @Environment fields; i8e: @Initialize methods by class; v3e_d7s: classes
 * with @ValueDelegate methods; p4n_d7s: classes with component delegates (none here).
 */
@SuppressWarnings("unused")
public final class __I_n_i_t__ {
    public static final byte[] e9t = ("{\"env\":[\"com.meta.shadow.library.analytics.Event\"]}").getBytes(StandardCharsets.UTF_8);

    public static final byte[] i8e = ("{\"com.meta.loader.HotfixAnalytics\":[\"initialize\"]}").getBytes(StandardCharsets.UTF_8);

    public static final byte[] v3e_d7s = ("{\"com.meta.shadow.library.config.LibBuildConfig\":[\"getRequestPrefix\"],"
            + "\"com.meta.shadow.library.login.MetaUserUtil\":[\"getUserUUID\"],"
            + "\"com.meta.shadow.library.analytics.libra.ToggleControl\":[\"getGameAdH4xReqType\",\"getGameForceUpdateH4xReqType\"]}")
            .getBytes(StandardCharsets.UTF_8);

    public static final byte[] p4n_d7s = "{}".getBytes(StandardCharsets.UTF_8);

    private __I_n_i_t__() {
    }
}
