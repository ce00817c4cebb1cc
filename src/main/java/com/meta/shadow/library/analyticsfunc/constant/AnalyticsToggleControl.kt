/*
 * Exposes the analytics-detail switch by reading its toggle key from ToggleControl, with false as
 * the default.
 */
package com.meta.shadow.library.analyticsfunc.constant

import com.meta.p4n.tags.ToggleControlKey
import com.meta.shadow.library.analytics.libra.ToggleControl

object AnalyticsToggleControl {

    @ToggleControlKey(defValue = "false", desc = "埋点细化开关 \n默认 false : 关", type = "boolean")
    private var CONTROL_NEED_ANALYTICS_DETAIL =
            "control_need_analytics_detail" //埋点细化开关


    fun isAnalyticsDetailEnabled(): Boolean {
        // The cast throws if the toggle value is not a Boolean.
        return ToggleControl.getValue(CONTROL_NEED_ANALYTICS_DETAIL, false) as Boolean
    }
}
