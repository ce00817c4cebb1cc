package com.meta.shadow.library

import android.app.ActivityManager
import android.app.Application
import android.os.Environment
import android.os.Looper
import android.os.Process
import com.meta.box.initialize.Env
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.AnalyticsInterceptor
import com.meta.shadow.library.common.base.HostApp
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubserver.BackendServer
import java.util.Collections

/** Analytics events seen in this JVM: kind to params. */
internal val seenEvents: MutableList<Pair<String, Map<String, Any?>>> = Collections.synchronizedList(mutableListOf())
private val recorder = AnalyticsInterceptor { seenEvents.add(it.kind().kind to HashMap(it.params())) }

/** Starts the SDK in the main process as Shadow does (HostApp, Env, then HostLib.onAppCreate) against the backend stand-in. */
internal fun startHost(beforeStart: () -> Unit = {}): Application {
    val app = RuntimeEnvironment.getApplication()
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000)
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)))
    BackendServer.start()
    HostApp.init(app)
    Env.startup(app, false) { null }
    HostApp.setApplication(app)
    Analytics.registerInterceptor(recorder)
    beforeStart()
    HostLib.onAppCreate(app)
    return app
}

/**
 * Runs the main looper until [done] holds (work goes on in background threads), failing after [millis] ms; each round
 * moves the looper clock on by [step] ms and then sleeps step/10 ms (at least 10).
 */
internal fun idleUntil(millis: Long = 5000, step: Long = 0, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
        Thread.sleep(maxOf(10, step / 10))
    }
    assertTrue(done())
}
