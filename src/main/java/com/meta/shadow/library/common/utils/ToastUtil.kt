/*
 * Shows toasts from any thread by posting their creation and show() to a main-looper Handler,
 * using ToastCompat for text toasts and a plain Toast for a custom view.
 */
package com.meta.shadow.library.common.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import me.drakeet.support.toast.ToastCompat

object ToastUtil {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread even when called from a
     * background thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showShort(context: Context, resId: Int) {
        handler.post { ToastCompat.makeText(context, resId, Toast.LENGTH_SHORT).show() }
    }

    fun showShort(context: Context, message: String) {
        handler.post { ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    fun showLong(context: Context, resId: Int) {
        handler.post { ToastCompat.makeText(context, resId, Toast.LENGTH_LONG).show() }
    }

    fun showLong(context: Context, message: String) {
        handler.post { ToastCompat.makeText(context, message, Toast.LENGTH_LONG).show() }
    }

    /**
     * Unlike the show methods, this only builds a long toast and neither posts nor shows it, so
     * the caller must call show().
     */
    fun makeText(context: Context, message: String): Toast =
        ToastCompat.makeText(context, message, Toast.LENGTH_LONG)

    fun showToastView(view: View) {
        handler.post {
            Toast(view.context).apply {
                // The given view becomes the toast's whole content, shown for the default
                // duration.
                this.view = view
                show()
            }
        }
    }

}
