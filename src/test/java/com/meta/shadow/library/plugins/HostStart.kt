package com.meta.shadow.library.plugins

import android.app.Application
import com.meta.shadow.core.Shadow
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubserver.BackendServer

/** The host game's start in the main process, once per JVM (the SDK's objects live as long). */
internal object HostStart {
    val server: BackendServer = BackendServer.start()
    lateinit var app: Application

    fun ensure(before: () -> Unit = {}): Application {
        if (!::app.isInitialized) {
            app = RuntimeEnvironment.getApplication()
            ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)
            before()
            Shadow.attachBaseContextBefore(app, app)
            Shadow.attachBaseContextAfter()
            Shadow.onCreateBefore(app)
            Shadow.onCreateAfter()
        }
        return app
    }
}

/** [com.meta.shadow.library.idleUntil] with 8 s by default: work comes back from pool threads. */
internal fun idleUntil(ms: Long = 8000, done: () -> Boolean) = com.meta.shadow.library.idleUntil(ms, done = done)
