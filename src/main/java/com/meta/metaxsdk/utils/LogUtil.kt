/*
 * Writes log messages under one fixed tag at debug, info, warn or error level, only while
 * MetaX.isDebug is true; otherwise each call does nothing.
 */
package com.meta.metaxsdk.utils

import android.util.Log
import com.meta.metaxsdk.MetaX

object LogUtil {

    private const val TAG = "MetaXSDK"

    fun d(content: String) {
        if (MetaX.isDebug) Log.d(TAG, content)
    }

    fun i(content: String) {
        if (MetaX.isDebug) Log.i(TAG, content)
    }

    fun w(content: String) {
        if (MetaX.isDebug) Log.w(TAG, content)
    }

    fun e(content: String) {
        if (MetaX.isDebug) Log.e(TAG, content)
    }

}
