/*
 * Checks SDK start-up as run by startShadow. It verifies that each process suffix maps to its
 * ProcessType in both Env and Hotfix, and that the backend URLs come from the manifest meta-data.
 * It checks that PluginsManager joins EventBus only in the main process, and that start-up resets
 * the debug flag, registers value getters and installs an engine delegate. It also checks that
 * host setters called before start reach logging, build config and the HTTP common parameters.
 */
package com.meta.shadow.core

import com.meta.box.initialize.Env
import com.meta.call.SafeHelper
import com.meta.loader.Hotfix
import com.meta.p4n.delegate.ValueGet
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.LoggerManager
import com.meta.shadow.library.HttpInit
import com.meta.shadow.library.analytics.Event
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.plugins.PluginsManager
import core.client.MetaCore
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun startsInEachProcessType() {
        for ((suffix, type) in listOf("" to ProcessType.H, ":x" to ProcessType.X, ":p1" to ProcessType.P, ":sub" to ProcessType.O)) {
            // Cleared on each round, so reading the URL again proves this start set it rather than
            // an earlier round.
            LibBuildConfig.BASE_URL_NEW = null
            startShadow(suffix)
            // Start-up continues on other threads, and SafeHelper.complete marks the end.
            awaitMain { SafeHelper.complete }
            assertEquals(type, Env.processType)
            assertEquals(type, Hotfix.processType)
            // BuildConfigHelper: the manifest's meta-data point at the backend stand-in
            assertEquals("http://127.0.0.1:18080/", LibBuildConfig.BASE_URL_NEW)
            assertEquals("http://127.0.0.1:18081/", LibBuildConfig.ANALYTICS_BASE)
            // Only suffix "" is expected to register. startShadow unregisters PluginsManager
            // before each start, so each round's result stands alone.
            assertEquals(type == ProcessType.H, EventBus.getDefault().isRegistered(PluginsManager))
        }
    }

    @Test
    fun startUpFrameworkTakesEffect() {
        // Set to true first, so reading false afterwards shows that start-up overwrote it.
        Event.DEBUG = true
        startShadow()
        awaitMain { SafeHelper.complete && "event_hotfix_startup" in SentEvents.kinds } // queued, sent by HotfixAnalytics.initialize
        assertFalse(Event.DEBUG) // @Environment(tag = "IS_DEBUG_MODE") <- Env.debugMode
        assertEquals(LibBuildConfig.getRequestPrefix(), ValueGet.invoke<String>("getRequestPrefix"))
        assertEquals(MetaUserUtil.getUserUUID(), ValueGet.invoke<String?>("getUserUUID"))
        // Compared against a literal because no other reader of this value is used here.
        assertEquals("online", ValueGet.invoke<String>("getGameAdH4xReqType"))
        // PluginDelegatesHandler's component delegate, registered once the engine is ready
        assertTrue(MetaCore.get().callDelegates("parseIntent").contains(true))
    }

    @Test
    fun hostSettersReachTheirReaders() {
        Shadow.setMetaVersion("2.1.0", 21)
        Shadow.setChannelId("ch7")
        Shadow.enableDebug(true)
        try {
            startShadow()
            assertTrue(LoggerManager.Config.OPEN && LibBuildConfig.DEBUG)
            val params = HttpInit.getCommonParams(true)
            assertEquals("2.1.0", params["appVersionName"])
            assertEquals(21, params["appVersionCode"])
            assertEquals("ch7", params["channelId"])
        } finally {
            // Debug is static state, so it is switched off in finally to keep it out of later
            // tests.
            Shadow.enableDebug(false)
        }
    }
}
