/*
 * Checks analytics delivery in three settings: a non-main process sending through the host IPC
 * provider and falling back to a local send, a crash passed through the main thread's
 * uncaught-exception handler, and an app-time event on each activity pause. Each test boots the
 * SDK, triggers events and then waits until matching uploads appear. Every event carries a
 * per-instance random tag or a fixed page name, so the waits and lookups match only what this test
 * produced.
 */
package com.meta.shadow.library.analytics

import android.app.Activity
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.meta.shadow.library.analyticsfunc.AnalyticsInit
import com.meta.shadow.library.ipc.IPCConstants
import com.meta.shadow.library.ipc.annotation.ProviderUri
import com.meta.shadow.library.ipc.bridge.HostIPC
import com.meta.shadow.library.ipc.core.BaseIPC
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ProcessesTest {
    /**
     * A random value written into each event ("t" or the crash message), so uploaded(...) lookups
     * ignore events left by other tests.
     */
    private val tag = UUID.randomUUID().toString()

    @Test
    fun otherProcessForwardsThroughHostIpcAndSendsLocallyWhenThatFails() {
        // The ":o" argument selects the other-process case that the test name describes, instead
        // of the plain boot() that the other tests use.
        boot(":o")
        AnalyticsInit.initializeSendAnalytics()
        // The provider registered for ProviderUri.H must already be a HostIPC after init; the test
        // keeps it so the wrapper below can delegate to it.
        val uri = Uri.parse(ProviderUri.H.uri)
        val host = ShadowContentResolver.getProvider(uri)
        assertTrue(host is HostIPC)
        val calls = mutableListOf<String>()
        var fail = false
        // Replaces the host provider with a wrapper that records the method name of every call
        // carrying an "i6_ipc" event, and throws once fail is set.
        ShadowContentResolver.registerProviderInternal(uri.authority, object : BaseIPC() {
            override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
                if (extras?.getString(IPCConstants.PARAMETER_KEYS[0]) == "i6_ipc") calls += method
                if (fail) throw IllegalStateException("host gone")
                return host.call(method, arg, extras)
            }
        })
        Analytics.kind(Event("i6_ipc", "")).put("t", tag).put("n", 1).send()
        idleUntil(1000, 20000) { uploaded("t", tag).size == 1 }
        // From here the host throws, so the second event can only reach upload count 2 through the
        // local fallback.
        fail = true
        Analytics.kind(Event("i6_ipc", "")).put("t", tag).put("n", 2).send()
        idleUntil(1000, 20000) { uploaded("t", tag).size == 2 }
        // Two "send" entries, one per event, show that the failing second send was still tried
        // over IPC before falling back.
        assertEquals(listOf("send", "send"), calls)
    }

    @Test
    fun crashIsSentThenHandedOnAndShownByTheDebugHelper() {
        val main = Looper.getMainLooper().thread
        var handedOn: Throwable? = null
        // Set before boot, so the handler installed during boot finds this one; handedOn then
        // proves the crash is passed on to it.
        main.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> handedOn = e }
        val app = boot()
        // With the debug helper package installed, the crash handler is expected to open its
        // CrashActivity, which the asserts below check.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.meta.debughelper" })
        val crash = RuntimeException(tag, IllegalStateException("cause"))
        // The handler is called directly rather than by throwing, so the test thread keeps running
        // to make its checks.
        main.uncaughtExceptionHandler!!.uncaughtException(main, crash)
        assertSame(crash, handedOn)
        val page = shadowOf(app).nextStartedActivity
        assertEquals("com.meta.debughelper.ui.CrashActivity", page.component!!.className)
        assertEquals(tag, page.getStringExtra("errorMessage"))
        assertEquals("JAVA_CRASH", page.getStringExtra("crashType"))
        idleUntil(1000, 20000) { uploaded("errorMessage", tag).isNotEmpty() }
        val e = uploaded("errorMessage", tag).single()
        assertEquals("crash", e["kind"])
        assertEquals("Shadow-Host", e["errorType"])
        // The uploaded stack includes the cause chain, not only the top exception.
        assertTrue((e["errorStack"] as String).contains("Caused by: java.lang.IllegalStateException: cause"))
    }

    @Test
    fun appTimeIsSentOnEachPause() {
        boot()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // setup() resumes the activity once; pause, resume, pause gives two pauses, hence the wait
        // for at least two "Activity" page events.
        activity.pause().resume().pause()
        idleUntil(1000, 20000) { uploaded("pageName", "Activity").size >= 2 }
        val e = uploaded("pageName", "Activity").last()
        assertEquals("app_time", e["kind"])
        assertEquals("Shadow", e["appName"])
    }
}
