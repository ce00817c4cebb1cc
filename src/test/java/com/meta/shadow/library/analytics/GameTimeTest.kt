/*
 * Tracks game play time across processes in one JVM. A game activity in a :p0 process reports
 * lifecycle changes through MetaCore delegates, and the :x side times them. It sends play_game,
 * launch and feed events, posts seconds to /user/setGameTime and sends daily play-time landmarks.
 * While offline, the elapsed seconds wait in AnalyticsUtil.sendMap and go out after the next
 * online report. The second test calls PluginActivityStatusReceiver directly to check that two
 * games resumed back to back are each timed once under their own package name.
 */
package com.meta.shadow.library.analytics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsKV
import com.meta.shadow.library.analyticsfunc.helper.LaunchAnalyticsHelper
import com.meta.shadow.library.analyticsfunc.receiver.PluginActivityStatusReceiver
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.PlayRecordEntity
import com.meta.shadow.library.common.utils.DateUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import core.client.MetaCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Reports the test game's package, so the SDK treats this activity as that game.
 */
class GameActivity : Activity() {
    override fun getPackageName() = "com.i6.game"
}

@RunWith(RobolectricTestRunner::class)
class GameTimeTest {
    @Test
    fun gameInPIsTimedInXAsPlayGameSetGameTimeLaunchDailyLandmarksAndFeedRecord() {
        val pkg = "com.i6.game"
        // Booted first as :x. The later boot(":p0") reruns start-up as the game process in the
        // same JVM, so both sides share static state.
        val app = boot(":x")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "I6 Game" }
        })
        // Installed by the engine with its version; played 4 minutes earlier today; started now by the launcher
        // outside this SDK (nothing in it calls launchStart).
        val dir = File(app.applicationInfo.dataDir, "virtual/data/app/$pkg").apply { mkdirs() }
        val manifest = File(dir, "AndroidManifest.xml").apply {
            writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg" android:versionName="2.3"/>""")
        }
        // aapt2 links the one-line manifest into base.apk, so versionName 2.3 can be read back as
        // apkVersionName.
        ProcessBuilder("aapt2", "link", "-o", File(dir, "base.apk").path, "-I", "/usr/share/android-framework-res/framework-res.apk",
            "--manifest", manifest.path).inheritIO().start().waitFor()
        // 240 000 ms is the 4 minutes of play earlier today, beginning 1 ms after midnight.
        val earlier = PlayRecordEntity(gid = 7, packageName = pkg, beginPlayTime = DateUtils.getToday0Mills() + 1, playTime = 240_000)
        runBlocking { MetaDBHelper.getPlayRecordDao().insertItem(earlier) }
        LaunchAnalyticsHelper.launchStart(pkg, false, null)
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
        // One touch on the game's window; play_game is later expected to report gameClickCount 1.
        game.window.callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        AnalyticsKV.recordClickedGameInSp(mapOf("gPackageName" to pkg, "reqId" to "feed-1"))
        // More than 2 s pass, so the offline report must hold at least 2 s.
        Thread.sleep(2100)
        val waiting = offline(app) {
            core.callDelegates("onActivity", game, 7)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            AnalyticsUtil.sendMap.getValue(pkg) // offline: the 2 s wait in the backlog
        }
        assertTrue(waiting >= 2)
        core.callDelegates("onActivity", game, 6)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Another 1.1 s of play before the online report.
        Thread.sleep(1100)
        core.callDelegates("onActivity", game, 7) // online: 1 s is sent, then the backlog
        idleUntil(1000, 20000) { uploaded("packageName", pkg).any { it["kind"] == "play_game" } }
        val play = uploaded("packageName", pkg).first { it["kind"] == "play_game" }
        assertEquals("I6 Game", play["appName"])
        // Numbers come back from the uploaded JSON as doubles, hence 1.0.
        assertEquals(1.0, play["gameClickCount"])
        assertEquals("2.3", play["apkVersionName"])
        assertEquals("coldLaunch", uploaded("packageName", pkg).single { it["kind"] == "launch" }["launchType"])
        assertEquals("feed-1", uploaded("packageName", pkg).single { it["reqId"] != null }["reqId"])
        idleUntil { AnalyticsUtil.sendMap.isEmpty() }
        // The backlog value, as a string, is the last seconds figure posted to setGameTime.
        assertEquals("$waiting", server.callsTo("/user/setGameTime").last().params["second"])
        idleUntil { uploaded("kind", "event_game_daily_play_time").size == 2 } // landmarks passed today: 1 and 3 minutes
        assertEquals(setOf(1.0, 3.0), uploaded("kind", "event_game_daily_play_time").map { it["landmark"] }.toSet())
        assertEquals(listOf(true, true), uploaded("kind", "event_game_daily_play_time").map { it["isFirstTime"] })
    }

    @Test
    fun eachGamesTimeIsSentOnceUnderItsOwnName() {
        val app = boot(":x")
        val receiver = PluginActivityStatusReceiver()
        fun event(status: String, pkg: String) =
            receiver.onReceive(app, Intent().putExtra("status", status).putExtra("packageName", pkg).putExtra("appName", pkg))
        event("resumed", "first.game")
        // Each game plays for about 1.1 s, which is reported as 1 whole second.
        Thread.sleep(1100)
        event("resumed", "second.game") // no pause between the two games
        Thread.sleep(1100)
        event("paused", "second.game")
        // A repeated pause must not produce a second report.
        event("paused", "second.game")
        fun sent() = server.callsTo("/user/setGameTime").map { it.params["packName"] to it.params["second"] }.filter { it.first in listOf("first.game", "second.game") }
        idleUntil { sent().size >= 2 }
        // Waits another 500 ms so that any extra report would arrive before the exact list is
        // compared.
        Thread.sleep(500)
        // The list is sorted because the two games' calls may arrive in either order.
        assertEquals(listOf("first.game" to "1", "second.game" to "1"), sent().sortedBy { it.first })
    }
}
