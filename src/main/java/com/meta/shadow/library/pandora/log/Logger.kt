/*
 * Drops every log call unless enable is true, then joins the call's arguments into one
 * space-separated message. It sends that message to the installed ILogger or to android.util.Log,
 * under a tag worked out lazily from the current process name.
 */
package com.meta.shadow.library.pandora.log

import android.util.Log
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.constants.Consts
import com.meta.shadow.library.pandora.utils.ProcessUtils

object Logger {

    private const val TAG = "Pandora"

    // Cached once the process name is known; sub-processes get their suffix in front of the tag
    private var tag = ""
        get() {
            try {
                if (field.isNotEmpty()) {
                    return field
                }
                // If Pandora.application is null, TAG is returned without caching, so the next
                // access tries again. Example: process "com.app:remote" gives ":remote  Pandora",
                // while "com.app" gives plain "Pandora".
                field = Pandora.application?.let {
                    val processName = ProcessUtils.getProcessName(it)
                    if (processName.contains(":")) {
                        ":${processName.split(":").last()}  $TAG"
                    } else {
                        TAG
                    }
                } ?: return TAG
            } catch (e: Exception) {
                // In debug builds the lookup failure reaches the caller; otherwise TAG is cached
                // so the lookup is not retried.
                if (Consts.DEBUG) {
                    throw e
                }
                field = TAG
            }
            return field
        }

    var enable = false
        internal set

    var log: ILogger? = null

    fun i(vararg msg: Any?) {
        if (!enable) return
        // When log is null the Elvis branch writes through android.util.Log instead.
        log?.i(tag, getMsg(msg)) ?: Log.i(tag, getMsg(msg))
    }

    fun d(vararg msg: Any?) {
        if (!enable) return
        log?.d(tag, getMsg(msg)) ?: Log.d(tag, getMsg(msg))
    }

    /**
     * throwable must be passed by name, because a positional Throwable after the vararg becomes
     * part of the message.
     */
    fun e(vararg msg: Any?, throwable: Throwable? = null) {
        if (!enable) return
        val logger = log
        if (logger != null) {
            if (throwable != null) {
                logger.e(tag, getMsg(msg), throwable)
            } else {
                logger.e(tag, getMsg(msg))
            }
        } else {
            if (throwable != null) {
                Log.e(tag, getMsg(msg), throwable)
            } else {
                Log.e(tag, getMsg(msg))
            }
        }
    }

    private fun getMsg(msg: Array<out Any?>): String {
        return buildMsg(*msg).toString()
    }

    /**
     * No arguments give null here, which getMsg turns into the text "null". Because the separator
     * test looks at sb, a leading "" argument adds no space: ("", "b") becomes "b", and ("a", 1,
     * null) becomes "a 1 null".
     */
    private fun buildMsg(vararg params: Any?): StringBuilder? {
        if (params.isNullOrEmpty()) return null
        val sb = StringBuilder(128)
        for (p in params) {
            if (sb.isNotEmpty()) sb.append(' ')
            sb.append(p)
        }
        return sb
    }
}
