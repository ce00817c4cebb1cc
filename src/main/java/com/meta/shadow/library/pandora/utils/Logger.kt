/*
 * Routes library log calls either to a pluggable ILogger or to android.util.Log, and drops every
 * call while enable is false.
 */
package com.meta.shadow.library.pandora.utils

import android.util.Log

internal object Logger : ILogger {

    /**
     * Off by default, and only code inside this module can turn it on.
     */
    var enable = false
        internal set

    /**
     * Replaces the default android log output when set
     */
    var log: ILogger? = null

    override fun i(tag: String, msg: String) {
        if (!enable) return
        if (log != null) {
            log?.i(tag, msg)
        } else {
            Log.i(tag, msg)
        }
    }

    override fun d(tag: String, msg: String) {
        if (!enable) return
        if (log != null) {
            log?.d(tag, msg)
        } else {
            Log.d(tag, msg)
        }
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        if (!enable) return
        if (log != null) {
            // The throwable is forwarded only when non-null; otherwise the two-argument overload
            // is used.
            throwable?.let {
                log?.e(tag, msg, it)
            } ?: log?.e(tag, msg)
        } else {
            throwable?.let {
                Log.e(tag, msg, it)
            } ?: Log.e(tag, msg)
        }
    }

}
