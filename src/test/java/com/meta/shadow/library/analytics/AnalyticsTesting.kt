package com.meta.shadow.library.analytics

import android.app.ActivityManager
import android.app.Application
import android.net.ConnectivityManager
import android.os.Process
import com.meta.box.initialize.Env
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.utils.ProcessUtil
import com.meta.shadow.library.common.utils.StorageUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubserver.BackendServer

internal val server: BackendServer get() = BackendServer.start()

/** Sets the running process (suffix "", ":x", ":p0"), free space (blocks of 4 KiB), then starts as Shadow does. */
internal fun boot(process: String = "", freeBlocks: Int = 1000): Application {
    val app = RuntimeEnvironment.getApplication()
    server
    ShadowStatFs.registerStats(field(StorageUtils, "dataPath") as String, 1000, freeBlocks, freeBlocks)
    val am = app.getSystemService(ActivityManager::class.java)
    shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName + process, Process.myPid(), null)))
    field(ProcessUtil, "myProcess", null)
    field(Env, "process", null)
    HostApp.init(app)
    Env.startup(app, false) { null }
    HostApp.setApplication(app)
    // Robolectric quits background loopers after each test: a new process gets a new batch-loop thread.
    val loop = field(AnalyticsSendStrategy, "handler") as android.os.Handler?
    if (loop?.looper?.thread?.isAlive == false) field(AnalyticsSendStrategy, "handler", null)
    HostLib.onAppCreate(app)
    return app
}

/** Reads (or, given a value, writes) a private field. */
internal fun field(o: Any, name: String, value: Any? = Unit): Any? {
    val f = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
    if (value != Unit) f.set(o, value)
    return f.get(o)
}

/**
 * Runs the main looper until [done] holds, moving the clock on by [step] ms each round of step/10 ms (the batch loop
 * checks every 5 s of clock time, and every minute once the clock passes 10 minutes; it also waits 5 s of real time).
 */
internal fun idleUntil(step: Long = 0, millis: Long = 15000, done: () -> Boolean) =
    com.meta.shadow.library.idleUntil(millis, step, done)

/** Runs [f] with no active network, then brings the network back. */
internal fun <T> offline(app: Application, f: () -> T): T {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetworkInfo
    shadowOf(connectivity).setActiveNetworkInfo(null)
    try {
        return f()
    } finally {
        shadowOf(connectivity).setActiveNetworkInfo(network)
    }
}

/** The uploaded events carrying [key] = [value]. */
internal fun uploaded(key: String, value: Any?): List<Map<String, Any>> =
    synchronized(server.events) { server.events.filter { it[key] == value } }

/** Runs [f] off the main thread (Room refuses the main thread) and hands back its result. */
internal fun <T> off(f: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(f).get()

internal val dao get() = com.meta.shadow.library.common.room.MetaDBHelper.getAnalyticsChainDao()
