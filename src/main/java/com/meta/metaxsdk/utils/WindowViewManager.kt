/*
 * Adds, updates or removes a view in a WindowManager, ignoring calls that pass a null argument and
 * choosing between add and update by whether the view is already attached.
 */
package com.meta.metaxsdk.utils

import android.view.View
import android.view.WindowManager

object WindowViewManager {

    fun showView(
        windowManager: WindowManager?,
        view: View?,
        layoutParams: WindowManager.LayoutParams?
    ) {
        if (windowManager == null || view == null || layoutParams == null) return
        if (view.isAttachedToWindow) {
            windowManager.updateViewLayout(view, layoutParams)
        } else {
            try {
                // An addView failure is only printed, so the caller gets no signal that the view
                // was not shown.
                windowManager.addView(view, layoutParams)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun removeView(
        windowManager: WindowManager?,
        view: View?
    ) {
        if (windowManager == null || view == null) return
        if (view.isAttachedToWindow) {
            windowManager.removeView(view)
        }
    }

}
