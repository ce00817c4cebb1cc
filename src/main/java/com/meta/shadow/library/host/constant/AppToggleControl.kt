/*
 * Exposes the "control_http_param" toggle value as a string read through ToggleControl.
 */
package com.meta.shadow.library.host.constant

import com.meta.p4n.tags.ToggleControlKey
import com.meta.shadow.library.analytics.libra.ToggleControl

object AppToggleControl {

    @ToggleControlKey(
        type = "string",
        desc = "加公共参数json",
        defValue = ""
    )
    private var CONTROL_HTTP_PARAM = "control_http_param"

    /**
     * The value is read on each access, with an empty-string default, and cast to String.
     */
    val httpParam get() = ToggleControl.getValue(CONTROL_HTTP_PARAM, "") as String
}
