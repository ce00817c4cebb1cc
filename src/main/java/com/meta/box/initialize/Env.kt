/*
 * Holds the process-wide start-up state that the handlers read. Env.startup must run first,
 * because every lateinit property throws if it is read before then. It stores the context, debug
 * flag, config callback, manifest metadata and host APK. It also works out which kind of process
 * this is from the running process name, and retries later if that is not yet known.
 */
package com.meta.box.initialize

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.io.File

object Env {

    lateinit var context: Context
        private set

    var debugMode: Boolean = false
        private set

    lateinit var metadata: Bundle
        private set

    lateinit var hostApk: File
        private set

    lateinit var onConfig: (key: String) -> Any?
        private set

    private var process: ProcessType? = null

    /**
     * The first try happens in startup. If that found no entry, this makes at most two more tries,
     * because --tries leaves 2 and then 1, each after a 32 ms sleep. After that it throws.
     */
    val processType: ProcessType
        get() {
            var type: ProcessType? = process
            var tries = 3
            while (type == null && --tries > 0) {
                Thread.sleep(32)
                type = initProcessType()?.also { process = it }
            }
            return type ?: throw Exception("finally init process type failed")
        }

    private fun initProcessType(): ProcessType? {
        val packageName = context.packageName
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // Returns null when this pid is not yet listed among the running processes, which makes
        // the processType getter retry.
        val info = am.runningAppProcesses.find { it.pid == pid } ?: return null
        val process = info.processName
        // For package "a.b", the process "a.b" maps to H, "a.b:x" to X, "a.b:p12" to P, and a name
        // such as "a.b:remote" to O.
        return when (process) {
            packageName -> ProcessType.H
            "$packageName:x" -> ProcessType.X
            else -> when {
                Regex("$packageName:p\\d+").matches(process!!) -> ProcessType.P
                else -> ProcessType.O
            }
        }
    }

    fun startup(context: Context, debugMode: Boolean, onConfig: (key: String) -> Any?) {
        this.context = context
        this.debugMode = debugMode
        this.onConfig = onConfig
        val packageName = context.packageName
        val packageManager = context.packageManager
        val applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
        // Missing metadata, or a lookup that throws, leaves an empty Bundle, so later getString
        // calls simply return null.
        val metadata = try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)?.metaData
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: Bundle()
        this.metadata = metadata
        // Prefers publicSourceDir and falls back to sourceDir only when it is null.
        this.hostApk = when {
            applicationInfo.publicSourceDir != null -> File(applicationInfo.publicSourceDir)
            else -> File(applicationInfo.sourceDir)
        }
        this.process = initProcessType()
    }
}
