package com.meta.shadow.library.analytics

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsKV
import core.client.MetaCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class GameActivity : Activity() {
    override fun getPackageName() = "com.i6.game"
}

@RunWith(RobolectricTestRunner::class)
class GameTimeTest {
    @Test
    fun gameInPIsTimedInXAsPlayGameSetGameTimeAndFeedRecord() {
        val pkg = "com.i6.game"
        val app = boot(":x")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "I6 Game" }
        })
        MetaCore.get().startup(app)
        com.meta.call.SafeHelper.complete = true // what CoreLoader sets once the engine is loaded
        boot(":p0")
        com.meta.shadow.library.analyticsfunc.AnalyticsInit.initializeSendAnalytics()
        val core = MetaCore.get()
        core.callDelegates("onApplicationCreate", object : Application() { override fun getPackageName() = pkg }, 2)
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        core.callDelegates("onActivity", game, 3)
        core.callDelegates("onActivity", game, 6)
        shadowOf(android.os.Looper.getMainLooper()).idle() // the receiver hears "resumed"
        game.window.callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        AnalyticsKV.recordClickedGameInSp(mapOf("gPackageName" to pkg, "reqId" to "feed-1"))
        Thread.sleep(2100)
        core.callDelegates("onActivity", game, 7)
        idleUntil(1000, 20000) { uploaded("packageName", pkg).any { it["kind"] == "play_game" } }
        val play = uploaded("packageName", pkg).first { it["kind"] == "play_game" }
        assertEquals("I6 Game", play["appName"])
        assertEquals(1.0, play["gameClickCount"])
        assertEquals("feed-1", uploaded("packageName", pkg).single { it["reqId"] != null }["reqId"])
        idleUntil { server.gameSeconds.filterKeys { it.endsWith("/$pkg") }.values.sum() == 2L }
    }
}
