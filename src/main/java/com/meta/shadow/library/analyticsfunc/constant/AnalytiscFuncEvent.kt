/*
 * Defines one analytics Event constant for this module, keyed event_display_size.
 */
package com.meta.shadow.library.analyticsfunc.constant

import com.meta.shadow.library.analytics.Event

object AnalytiscFuncEvent {


    /**
     * 显示大小与字体大小是否为默认值。
     */
    val EVENT_DISPLAY_SIZE = Event("event_display_size", "显示大小与字体大小是否为默认值")

}
