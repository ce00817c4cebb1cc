/*
 * Finds the current process name by matching this pid in ActivityManager's running process list
 * and caches the first non-null name found, then compares it with the package name to tell whether
 * code runs in the main process.
 */
package com.meta.shadow.library.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.text.TextUtils

object ProcessUtil {
    private var myProcess: String? = null

    fun getProcessName(context: Context): String? {
        if (!myProcess.isNullOrBlank()) {
            return myProcess
        } else {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list returns null without caching anything, so the next call queries
            // ActivityManager again.
            val runningApps = am.runningAppProcesses ?: return null
            for (info in runningApps) {
                if (info.pid == Process.myPid() && info.processName != null) {
                    myProcess = info.processName
                    break
                }
            }
        }
        return myProcess
    }

    fun isMainProcess(context: Context): Boolean {
        return TextUtils.equals(getProcessName(context), context.packageName)
    }
}
