package com.meta.shadow.library.host.bridge

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import com.meta.shadow.library.common.utils.ActivityManager

/**
 * A loading dialog per plugin name, shown over the top activity while that plugin downloads.
 * Callers may be on any thread; the dialogs are handled on the main thread.
 */
object LoadingPluginHelper {

    private val handler = Handler(Looper.getMainLooper())
    private val dialogs = HashMap<String, Dialog>()

    /**
     * Does nothing when a dialog for this name is already shown or no activity is on top.
     */
    fun showDialog(name: String) {
        handler.post {
            if (dialogs[name]?.isShowing == true) return@post
            val activity = ActivityManager.getTopActivity() ?: return@post
            if (activity.isFinishing) return@post
            @Suppress("DEPRECATION")
            val dialog = ProgressDialog(activity).apply {
                setMessage("加载中...")
                setCancelable(false)
            }
            dialog.show()
            dialogs[name] = dialog
        }
    }

    fun dismissDialog(name: String) {
        handler.post {
            dialogs.remove(name)?.let {
                if (it.isShowing) it.dismiss()
            }
        }
    }
}
