/*
 * Finds the current process's name by matching its pid against ActivityManager's running
 * processes. It caches the name in memory for later calls.
 */
package com.meta.shadow.library.pandora.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.exceptions.PandoraException

object ProcessUtils {

    private var processName = ""

    fun getProcessName(context: Context): String {
        // The cache check tests for emptiness, so if no match was found, the lookup repeats on
        // every call.
        if (processName.isNotEmpty()) return processName

        // Any failure while querying is printed and passed to Pandora.catchCrashHandle if that is
        // set; the result then stays the empty string.
        try {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (info in am.runningAppProcesses) {
                if (info.pid == pid) {
                    processName = info.processName
                    break
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Pandora.catchCrashHandle?.runCatching {
                handle(PandoraException("getProcessName error", t))
            }
        }

        Logger.d("getProcessName", processName)
        return processName
    }

}
