package com.meta.shadow.library.plugins

import android.os.Looper
import com.meta.plugins.home.HomeBridge
import com.meta.replugin.RePlugin
import com.meta.shadow.library.host.bridge.business.BusinessPlugin
import com.meta.shadow.library.host.bridge.home.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.BackendServer.PLUGIN_IV
import stubserver.BackendServer.PLUGIN_KEY
import stubserver.BackendServer.pluginFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PluginsTest {
    private val server = HostStart.server

    @Test
    fun listFallsBackToAssetThenInstallsNewerPluginsAndBridgesStartTheirActivities() {
        // The list is empty and the asset's default business plugin is served with other bytes: md5 check fails.
        server.pluginKeys.clear()
        server.files["business-1.p4n"] = pluginFile("business", 7)
        val app = HostStart.ensure()
        idleUntil { ShadowToast.getTextOfLatestToast() == "加载失败!" }
        assertNull(RePlugin.getPluginInfo("business"))
        // The right file: the retries (list and download, 5 s) install the default plugin and fetch its context.
        server.files["business-1.p4n"] = pluginFile("business", 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        idleUntil { BusinessPlugin.context != null }
        assertEquals(1, RePlugin.getPluginInfo("business")!!.version)
        // Now the list names newer plugins: each is downloaded, deciphered, checked, installed and preloaded.
        server.addPlugin("business-2.p4n", pluginFile("business", 2), PLUGIN_KEY, PLUGIN_IV)
        server.addPlugin("home-1.p4n", pluginFile("home", 1), PLUGIN_KEY, PLUGIN_IV)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        idleUntil { RePlugin.getPluginInfo("business")?.version == 2 && RePlugin.getPluginInfo("home") != null }
        // The bridge comes from the plugin's class loader, once, and starts the plugin's activity.
        val bridge = HomePlugin.getBridgeImpl()
        assertSame(bridge, HomePlugin.getBridgeImpl())
        (bridge as HomeBridge).gotoHome(app)
        assertEquals(HomeBridge.HOME_ACTIVITY, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
