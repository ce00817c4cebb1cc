/*
 * Checks that the core proxies report failure and refuse game launches while SafeHelper.complete
 * is false, and pass calls to the engine objects once it is true. Calls the engine lacks return
 * defaults. The test also checks that delegates registered with GameDelegateManager receive the
 * engine callbacks sent through MetaCore.callDelegates as lifecycle calls. Installed and active
 * packages and started launches live in MetaCore and MActivityManager singletons, so the test adds
 * to them step by step.
 */
package com.meta.shadow.library.delegate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import com.meta.call.SafeHelper
import com.meta.core.proxy.MetaCoreProxy
import com.meta.core.proxy.classes.XVEnvironment
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.shadow.library.LibMActivityManagerHelper
import core.client.MActivityManager
import core.client.MetaCore
import meta.core.os.VEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreProxyTest {
    /**
     * Delegate calls in the order they arrive; checked in full at the end.
     */
    private val heard = mutableListOf<String>()
    /**
     * Only create, resume, save, intent and application-after are recorded, so the callbacks that
     * do nothing never show up in the expected list.
     */
    private val recorder = object : DelegateLifecycle {
        override fun onCreate(activity: Activity) { heard += "create" }
        override fun onStart(activity: Activity) {}
        override fun onResume(activity: Activity) { heard += "resume" }
        override fun onPause(activity: Activity) {}
        override fun onStop(activity: Activity) {}
        override fun onDestroy(activity: Activity) {}
        override fun onSaveInstanceState(activity: Activity, outState: Bundle?) { heard += "save" }
        override fun onIntent(action: String?, componentName: ComponentName?, extras: Bundle?) { heard += "intent $action" }
        override fun onApplicationCreateBefore(application: Application) {}
        override fun onApplicationCreateAfter(application: Application) { heard += "app" }
    }

    @Test
    fun proxyPassesToTheEngineOnceCompleteAndGameCallbacksBecomeLifecycleCalls() {
        com.meta.shadow.library.common.base.HostApp.init(RuntimeEnvironment.getApplication())
        // With complete false, both proxies report failure and a launch fails even though the
        // package is installed.
        SafeHelper.complete = false
        // The package is marked installed first, so the failed launch below can only come from
        // complete being false.
        MetaCore.get().installed += "game.pkg"
        assertFalse(MetaCoreProxy.iMetaCoreProxy.isSuccess)
        assertFalse(XVEnvironment.getInstance().isSuccess)
        assertFalse(LibMActivityManagerHelper.gotoPlayGameActivity("game.pkg"))

        SafeHelper.complete = true
        // Complete, but the game is not active yet, so resuming fails while launching succeeds.
        assertFalse(LibMActivityManagerHelper.resumeGame("game.pkg"))
        assertTrue(LibMActivityManagerHelper.gotoPlayGameActivity("game.pkg"))
        assertEquals("game.pkg", MActivityManager.get().started.last().`package`)
        MetaCore.get().active += "game.pkg"
        assertTrue(LibMActivityManagerHelper.resumeGame("game.pkg"))
        // "other.pkg" was never added to the installed set, so its launch is refused.
        assertFalse(LibMActivityManagerHelper.gotoPlayGameActivity("other.pkg"))
        // A call the engine does not have answers the default.
        assertEquals(0, MetaCoreProxy.iMetaCoreProxy.orNull!!.installedAppCount)
        assertEquals(VEnvironment.getDataAppDirectory(), XVEnvironment.getInstance().orNull!!.dataAppDirectory)

        // In P: the delegates are registered and the engine's callbacks reach them.
        GameDelegateManager.register(GameHostDelegate())
        GameDelegateManager.register(recorder)
        GameDelegateManager.handler()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val core = MetaCore.get()
        // The timing codes come from the same enums the dispatcher decodes, so each call maps to
        // one lifecycle method.
        core.callDelegates("onApplicationCreate", RuntimeEnvironment.getApplication(), ApplicationTiming.AFTER_CREATED.code)
        core.callDelegates("onActivity", activity, ActivityTiming.CREATE.code)
        core.callDelegates("onActivity", activity, ActivityTiming.RESUME.code)
        core.callDelegates("onActivityBundle", activity, ActivityTiming.SAVE_INSTANCE_STATE.code, null)
        core.callDelegates("onIntent", "go", null, null)
        // parseIntent is answered with the single value true.
        assertEquals(listOf(true), core.callDelegates("parseIntent"))
        // "app" comes first because onApplicationCreate was sent first; the order follows the
        // callDelegates calls.
        assertEquals(listOf("app", "create", "resume", "save", "intent go"), heard)
    }
}
