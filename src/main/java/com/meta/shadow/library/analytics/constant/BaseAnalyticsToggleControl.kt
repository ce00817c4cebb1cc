/*
 * Declares toggle-control keys with annotated defaults, and reads whether analytics should be sent
 * through the host process.
 */
package com.meta.shadow.library.analytics.constant

import com.meta.p4n.tags.ToggleControlKey
import com.meta.shadow.library.analytics.libra.ToggleControl

object BaseAnalyticsToggleControl {

    @ToggleControlKey(
        defValue = "online", desc = "游戏广告热更 dex 的 server 类型 \n默认 online : 线上服", type = "string"
    )
    const val CONTROL_GAME_AD_H4X_REQ_TYPE = "control_game_ad_h4x_req_type"

    @ToggleControlKey(
        defValue = "online", desc = "强更游戏的 server 类型 \n默认 online : 线上服", type = "string"
    )
    const val CONTROL_GAME_FORCE_UPDATE_H4X_REQ_TYPE = "control_game_force_update_h4x_req_type"

    @ToggleControlKey(
        defValue = "true", desc = "使用主进程发送埋点开关 \n默认 false : 关", type = "boolean"
    )
    private var CONTROL_SEND_ANALYTICS_HOST = "control_send_analytics_host"

    /**
     * Passes true as the fallback, as in the annotation's defValue, and the as Boolean cast throws
     * if the returned value is not a Boolean.
     */
    fun shouldSendAnalyticsOnHost() =
        ToggleControl.getValue(CONTROL_SEND_ANALYTICS_HOST, true) as Boolean
}
