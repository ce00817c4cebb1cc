/*
 * Adds a view to a WindowManager, updates it, or removes it, and does nothing when any argument is
 * null.
 */
package com.meta.shadow.library.common.utils

import android.view.View
import android.view.WindowManager

object WindowViewManager {

    fun showView(windowManager: WindowManager?, view: View?, params: WindowManager.LayoutParams?) {
        windowManager ?: return
        view ?: return
        params ?: return

        // An attached view only gets its layout updated, since adding it again would throw; any
        // failure from addView is caught and printed.
        if (view.isAttachedToWindow) {
            windowManager.updateViewLayout(view, params)
        } else {
            try {
                windowManager.addView(view, params)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun removeView(windowManager: WindowManager?, view: View?) {
        windowManager ?: return
        view ?: return

        // Only attached views are removed, so calling this for a view that was never shown does
        // nothing.
        if (view.isAttachedToWindow) {
            windowManager.removeView(view)
        }
    }
}
