package com.meta.metaxsdk

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** Starts the backend stand-in and points MetaX at it. */
internal fun initMetaX(): Application = RuntimeEnvironment.getApplication().also {
    BackendServer.start()
    MetaX.init(it, false, BackendServer.url(BackendServer.API_PORT))
}

/** Runs the main looper until [done] holds (answers come from OkHttp's threads). */
internal fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue(done())
}
