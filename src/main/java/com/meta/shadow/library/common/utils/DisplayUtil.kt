package com.meta.shadow.library.common.utils

import com.meta.shadow.library.common.base.HostApp

object DisplayUtil {
    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * HostApp.context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * HostApp.context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
