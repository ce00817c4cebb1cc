/*
 * Holds process-wide startup state for the loader. startup() must run before any getter, because
 * the lateinit fields throw UninitializedPropertyAccessException until it assigns them. It stores
 * its arguments, hashes the host apk and places the root under the app data directory. Then it
 * queues a startup analytics event and hands control to CoreLoader.start. onAppCreate only
 * forwards to CoreLoader.
 */
package com.meta.loader

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object Hotfix {

    private lateinit var ctx: Context
    private var debug = false
    private lateinit var meta: Bundle
    private lateinit var host: File
    private lateinit var hostHash: String
    private lateinit var root: File
    private lateinit var process: ProcessType
    private lateinit var onEnv: (env: String) -> Any?

    @JvmStatic
    val context: Context
        get() = ctx

    @JvmStatic
    val metadata: Bundle
        get() = meta

    @JvmStatic
    val hostApk: File
        get() = host

    @JvmStatic
    val hostApkSimpleHash: String
        get() = hostHash

    @JvmStatic
    val rootDir: File
        get() = root

    @JvmStatic
    val processType: ProcessType
        get() = process

    /**
     * Returns an empty string until a caller replaces it.
     */
    var onHotfixGetUUID: () -> String = { "" }

    @JvmStatic
    val userId: String
        get() = onHotfixGetUUID.invoke() ?: "unknown"

    @JvmStatic
    val debugMode get() = debug

    @JvmStatic
    val onInitEnv: (env: String) -> Any?
        get() = onEnv

    @JvmStatic
    fun startup(
        context: Context,
        debugMode: Boolean,
        metadata: Bundle,
        hostApk: File,
        processType: ProcessType,
        onInitEnv: (env: String) -> Any?,
        callback: HotfixCallback? = null
    ) {
        ctx = context
        debug = debugMode
        meta = metadata
        host = hostApk
        onEnv = onInitEnv
        // Hashes the apk at startup, so the getter never rehashes.
        hostHash = host.simpleHash()
        root = File(context.applicationInfo.dataDir, "p4n.c2e.v0")
        // Set before the event is queued, because the analytics flush reads processType.
        process = processType
        with(HotfixAnalytics) {
            // Queued rather than sent when analytics has not yet been initialized.
            EVENT_HOTFIX_STARTUP.builder().sendByQueue()
        }
        CoreLoader.start(callback)
    }

    @JvmStatic
    fun onAppCreate() {
        CoreLoader.onAppCreate()
    }

    /**
     * Posts run on the main thread whatever thread enqueues them.
     */
    internal val handler = Handler(Looper.getMainLooper())

    internal val pluginResourcesMap = ConcurrentHashMap<String, Resources>()

    interface HotfixCallback {
        // Hooks passed through to CoreLoader.start.
        fun doStartup()

        fun doWaitForEngine()

        fun testStep()

        fun completeInCoreLoader()
    }
}
