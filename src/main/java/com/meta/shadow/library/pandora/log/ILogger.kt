package com.meta.shadow.library.pandora.log

/**
 * Log output the host app can put in place of android.util.Log (Config.Builder.setLogger).
 */
interface ILogger {
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String, throwable: Throwable? = null)
}
