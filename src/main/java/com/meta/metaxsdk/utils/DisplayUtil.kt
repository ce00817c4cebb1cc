/*
 * Turns dp into pixels, rounding by adding 0.5 (10 dp at density 2.75 gives 28), and reads screen
 * width.
 */
package com.meta.metaxsdk.utils

import android.content.Context

object DisplayUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
