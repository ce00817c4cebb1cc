/*
 * Drops clicks that come within interval ms of the last accepted one; the last-click time lives in
 * the companion object, so every instance shares it.
 */
package com.meta.shadow.library.common.listener

import android.view.View

/**
 * 尽量减少使用,建议用防抖代替.
 * 原因：
 *    时间间隔 interval 传的太大有可能使别的有用的点击函数误以为自己是频繁点击。
 *    当时间间隔中的第一次被放弃后，后面再次点击还会再次被放弃，直到间隔过去才可以使用。
 * @param event (View) -> Unit
 * @param interval Int
 * @constructor
 */
class OnAntiViolenceClickListener(
    val event: (View) -> Unit,
    private val interval: Int = MIN_CLICK_DELAY_TIME
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (time == -12345678910L) {
            time = currentTimeMillis
            event(view)
        } else {
            // Accepts if the clock went backwards or more than interval ms passed: with interval
            // 600 and the last click at 1000, a click at 1600 is dropped and one at 1601 runs.
            if (currentTimeMillis - time < 0 || currentTimeMillis - time > interval) {
                time = System.currentTimeMillis()
                event(view)
            }
        }
    }

    companion object {
        /**
         * 上次点击时间
         */
        var time = -12345678910L

        /**
         * button点击间隔时间,默认为600ms。小于此时间的点击需要过滤掉
         */
        const val MIN_CLICK_DELAY_TIME = 600
    }
}
