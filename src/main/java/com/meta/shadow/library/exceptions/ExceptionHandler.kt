/*
 * Installs a hook on the application's main thread that reports each uncaught exception before
 * passing it on. init reads the main looper's thread, keeps that thread's current handler, and
 * installs a new one. The new handler formats the stack text, sends a crash analytics event, opens
 * the crash page through CrashShowUtil, and then hands the throwable to the kept handler. The
 * crashType given to init is captured by the hook and tags every report it makes.
 */
package com.meta.shadow.library.exceptions

import android.app.Application
import android.os.Process
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.common.utils.ProcessUtil

object ExceptionHandler {
    /**
     * Codes passed to init; CrashShowUtil maps the same two constants to its own labels.
     */
    const val HOST_JAVA_CRASH = 0
    const val PLUGIN_JAVA_CRASH = 7

    fun init(application: Application, crashType: Int) {
        val looper = application.mainLooper
        val mainThread = looper.thread
        // Captured before replacement so it can be called last. Calling init twice makes the first
        // hook the previous handler of the second, so both run.
        val previousHandler = mainThread.uncaughtExceptionHandler
        mainThread.uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(thread: Thread?, ex: Throwable?) {
                L.e(TAG, "crashType:$crashType", "start", thread, ex)
                ex?.printStackTrace()

                // A null throwable returns here, so neither the report nor the previous handler
                // runs.
                if (ex == null) return

                // Start time for the durations logged at the mid and over points.
                val start = System.currentTimeMillis()
                val threadName = thread?.name
                val errorMessage = ex.message
                val packageName = application.packageName
                val processName = ProcessUtil.getProcessName(application)
                val stackTraceElements: Array<StackTraceElement>? = ex.stackTrace


                val errorType = when (crashType) {
                    HOST_JAVA_CRASH -> {
                        "Shadow-Host"
                    }
                    PLUGIN_JAVA_CRASH -> {
                        "Shadow-Plugin"
                    }
                    else -> {
                        "Shadow-Unknow"
                    }
                }

                // Layout of the trace: the throwable's toString line, then the top-level frames,
                // then up to two "Caused by" sections.
                var stringBuffer = StringBuffer();
                stringBuffer.append(ex)
                stringBuffer.append(System.lineSeparator())
                if (stackTraceElements != null) {
                    for (element in stackTraceElements) {
                        stringBuffer.append(element.toString())
                        stringBuffer.append(System.lineSeparator())
                    }
                }
                // Appends the cause chain. For example, an IOException wrapped in a
                // RuntimeException gives the RuntimeException line and frames, then one Caused by
                // section for the IOException.
                addCrashMessage(stringBuffer, ex.cause);
                val errorStack = stringBuffer.toString()
                Analytics.kind(MonitorEvent.CRASH)
                    .put("crashType", crashType)
                    .put("errorType", errorType)
                    .put("errorMessage", errorMessage)
                    .put("threadName", threadName)
                    .put("process", processName)
                    .put("packageName", packageName)
                    .put("errorStack", errorStack)
                    .send()

                L.e(
                    ExceptionHandler.TAG, "crashType:" + crashType, "mid", " duration:" + (System.currentTimeMillis() - start) +"  ", errorStack
                )
                // The crash page gets an empty string when the throwable has no message, while the
                // analytics event above keeps the nullable value.
                CrashShowUtil.showCrashPage(application, crashType, errorType, errorMessage?:"", errorStack)
                // If the previous handler is null or throws, the catch kills this process so it
                // does not keep running after the crash.
                try {
                    previousHandler.uncaughtException(thread, ex)
                    L.e(TAG, "over", " duration:" + (System.currentTimeMillis() - start))
                } catch (e: Throwable) {
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }

    /**
     * A null cause writes nothing. Otherwise frames are appended one per line, in the same form as
     * the top-level trace, and causes below cause.cause are left out.
     */
    private fun addCrashMessage(stringBuffer:StringBuffer, cause: Throwable?) {
        if (cause == null) return;
        stringBuffer.append("Caused by: ")
        stringBuffer.append(cause)
        stringBuffer.append(System.lineSeparator())
        val stackFirst: Array<StackTraceElement>? = cause.stackTrace
        if (stackFirst != null) {
            for (element in stackFirst) {
                stringBuffer.append(element)
                stringBuffer.append(System.lineSeparator())
            }
        }
        var causeCause = cause.cause;
        if (causeCause != null) {
            stringBuffer.append("Caused by: ")
            stringBuffer.append(causeCause)
            stringBuffer.append(System.lineSeparator())
            val stackSec: Array<StackTraceElement>? = causeCause.stackTrace
            if (stackSec != null) {
                for (element in stackSec) {
                    stringBuffer.append(element)
                    stringBuffer.append(System.lineSeparator())
                }
            }
        }
    }

    private const val TAG = "ExceptionHandler"
}
