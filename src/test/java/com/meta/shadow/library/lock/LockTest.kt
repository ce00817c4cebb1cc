/*
 * Checks the lock-config flow against the stub backend. At start every key is requested and the
 * answer is stored in the lock tables. Later, only keys whose cooldown for an event (resume, game
 * start, game-to-app) has passed are requested again. Failures double the cooldown, first installs
 * and upgrades seed defaults, a location permission asked for by the answer is requested and the
 * location sent, and the query APIs read the stored keys. Controller, store and listener state is
 * process-wide, so start() resets it by reflection before each SDK start. Request timing is forced
 * by age() instead of waiting out real cooldowns.
 */
package com.meta.shadow.library.lock

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.R as AppCompatR
import androidx.lifecycle.LiveData
import com.meta.shadow.core.ShadowRouterActivity
import com.meta.shadow.library.HttpInit
import com.meta.shadow.library.analytics.field
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.common.utils.ActivityManager
import com.meta.shadow.library.common.utils.StorageUtils
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.idleUntil
import com.meta.shadow.library.lock.constant.LockKV
import com.meta.shadow.library.lock.controller.LockActivityCallback
import com.meta.shadow.library.lock.controller.LockController
import com.meta.shadow.library.lock.controller.MetaKeyUtils
import com.meta.shadow.library.lock.helpers.GameDetailTabLockHelper
import com.meta.shadow.library.lock.utils.LockDBUtil
import com.meta.shadow.library.lock.utils.LockUtil
import com.meta.shadow.library.seenEvents
import com.meta.shadow.library.startHost
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import stubserver.BackendServer.map

@RunWith(RobolectricTestRunner::class)
class LockTest {
    /**
     * Every lock request goes to this path; calls() counts them and reads their "keys" parameter.
     */
    private val path = "/apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency"
    private val server = BackendServer.start()

    @Before
    fun serverConfig() {
        server.locks.clear()
        server.lockPermissions.clear()
        // game_detail is hit, has params and has 30-second onResume and gameStart cooldowns;
        // bottom_tabs is not hit and has only an onResume cooldown.
        server.locks["key_lock_game_detail"] = map("isHit", 1, "params", map("detail", "d", "comment", "c", "question", "q"),
            "cds", listOf(map("event", "onResume", "cd", 30), map("event", "gameStart", "cd", 30)))
        server.locks["key_lock_bottom_tabs"] = map("isHit", 0, "cds", listOf(map("event", "onResume", "cd", 30)))
    }

    /**
     * A fresh process: empty lock tables, lock store and controller state (its LiveData hold no answer, pending or
     * delivered), no resume listener left by an earlier start in this JVM, then the SDK starts.
     */
    private fun start(prepare: suspend () -> Unit = {}) = startHost {
        // Room's clearAllTables must not run on the main thread, so it runs on a worker that is
        // joined; prepare runs after the wipe, so its rows survive.
        thread { MetaDBHelper.db.clearAllTables(); runBlocking { prepare() } }.join()
        MMKVManager.getLockMMKV().clearAll()
        // Removes the resume listener left by an earlier start, so one resumed activity does not
        // trigger duplicate requests.
        val listeners = ActivityManager::class.java.getDeclaredMethod("getActivityCallbacks").apply { isAccessible = true }
        (listeners.invoke(ActivityManager) as MutableList<*>).removeIf { it is LockActivityCallback }
        field(LockController, "permissionObserver", null)
        LockController.lastKeys = ""
        val data = LiveData::class.java.getDeclaredField("mData").apply { isAccessible = true }
        val version = LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        // Resets each controller LiveData to NOT_SET with version -1, LiveData's start value, so a
        // new observer is not handed an answer from an earlier test.
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        for (n in listOf("successLiveData", "failedLiveData", "permissionLiveData", "locationLiveData")) {
            val live = field(LockController, n)
            data.set(live, notSet)
            pending.set(live, notSet)
            version.setInt(live, -1)
        }
    }

    private fun info(key: String) = runBlocking { LockDBUtil.getLockInfoByKey(key) }
    /**
     * Each cooldown is formatted as "event:cd" in milliseconds and sorted, so the list compares
     * stably.
     */
    private fun cds(key: String) = runBlocking { LockDBUtil.getLockEventByKey(key) }!!.map { "${it.event}:${it.cd}" }.sorted()

    /** Moves the last request of [key] back a minute, as if its cooldowns had passed. */
    private fun age(key: String) = runBlocking {
        // 60,000 ms exceeds every cooldown stored when this is called (10,000 or 30,000 ms), so
        // the key becomes due.
        LockDBUtil.updateMultiLockInfo(listOf(info(key)!!.apply { lastRequestTimestamp -= 60_000 }))
    }

    /** Waits for the next lock request after [count] calls and for its answer to be handled; returns its keys. */
    private fun nextKeys(count: Int): String {
        // Waits until request number count exists, then sleeps and drains the main looper so the
        // response and any main-thread posts are handled; returns "" when the request has no keys.
        idleUntil { calls().size > count }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        return calls()[count].param("keys", "")
    }

    private fun router() = Robolectric.buildActivity(ShadowRouterActivity::class.java)
        .apply { get().setTheme(AppCompatR.style.Theme_AppCompat) }.setup().get()

    private fun calls() = server.callsTo(path)

    @Test
    fun startRequestsEveryKeyAndStoresTheAnswer() {
        val before = calls().size
        start()
        router()
        // The first request carries all 15 keys, and all 15 are stored.
        idleUntil { runBlocking { LockDBUtil.getAllLockInfo().size } == 15 }
        assertEquals(15, calls()[before].param("keys", "").split(",").size)
        assertEquals(1, info("key_lock_game_detail")!!.isHit)
        assertEquals(listOf("gameStart:10000", "onResume:10000"), cds("key_lock_game_detail")) // new keys: 10 s

        // Later: a resumed activity asks only for the keys whose onResume cooldown passed; known keys are
        // updated (cd from seconds), keys answered without cooldowns are deleted, and each step is reported.
        server.locks["key_lock_game_detail"] = map("isHit", 0, "cds", listOf(map("event", "onResume", "cd", 60), map("event", "appStart", "cd", 5)))
        server.locks["key_lock_bottom_tabs"] = map("isHit", 0, "cds", emptyList<Any>())
        age("key_lock_game_detail")
        age("key_lock_bottom_tabs")
        seenEvents.clear()
        val n = calls().size
        Robolectric.buildActivity(Activity::class.java).setup() // any resumed activity
        // Only the two keys aged above are due for onResume, so they are the only keys asked for.
        assertEquals(setOf("key_lock_game_detail", "key_lock_bottom_tabs"), nextKeys(n).split(",").filter { it.isNotEmpty() }.toSet())
        idleUntil(20000) { info("key_lock_game_detail")?.isHit == 0 && info("key_lock_bottom_tabs") == null }
        // onResume becomes 60 s (60000), appStart is added at 5 s (5000), and gameStart, which the
        // answer omitted, keeps its stored 10000.
        assertEquals(listOf("appStart:5000", "gameStart:10000", "onResume:60000"), cds("key_lock_game_detail"))
        idleUntil { seenEvents.map { it.first }.containsAll(listOf("event_lock_check_request", "event_lock_server_check", "event_lock_need_update", "event_lock_after_update")) }
    }

    @Test
    fun gameStartAndGameToAppAskOnlyDueKeysAndFailuresBackOff() {
        start()
        router()
        idleUntil { runBlocking { LockDBUtil.getAllLockInfo().size } == 15 }
        val n = calls().size
        age("key_lock_game_detail")
        // Only game_detail was aged, so it is the only key due for gameStart; the keys string ends
        // with a comma.
        LockController.onGameStart()
        assertEquals("key_lock_game_detail,", nextKeys(n))
        // An existing key takes the server's 30 s (30000) rather than the 10 s given to new keys.
        idleUntil { cds("key_lock_game_detail") == listOf("gameStart:30000", "onResume:30000") }
        LockController.onGame2App() // no key has a gameToApp cooldown: nothing is asked
        Thread.sleep(300)
        // Exactly one more request than before, so onGame2App asked nothing.
        assertEquals(n + 1, calls().size)

        // A failed request stamps the keys and doubles the event's cooldown.
        server.route("POST", path) { _, _ -> BackendServer.error(500, "down") }
        try {
            age("key_lock_game_detail")
            LockController.onGameStart()
            nextKeys(n + 1)
            // The failed gameStart doubles 30000 to 60000, while onResume stays at 30000.
            idleUntil { cds("key_lock_game_detail") == listOf("gameStart:60000", "onResume:30000") }
            assertTrue(info("key_lock_game_detail")!!.lastRequestTimestamp > System.currentTimeMillis() - 5000)
        } finally {
            // Restored in finally so later tests get the normal lock answer even if an assertion
            // fails.
            server.route("POST", path, BackendServer::lockConfig)
        }
    }

    @Test
    fun firstStartAndUpgradeSeedTheDefaults() {
        val n = calls().size
        // One key is seeded before start; the first request then carries 10 keys and the table
        // settles at 11 rows.
        start { LockDBUtil.insertMultiLockInfo(listOf(LockInfoEntity("key_lock_nps_url", 1, "", System.currentTimeMillis()))) }
        val asked = nextKeys(n)
        assertEquals(10, asked.split(",").filter { it.isNotEmpty() }.size)
        idleUntil { runBlocking { LockDBUtil.getAllLockInfo() }.size == 11 }
        assertEquals(1, info("key_lock_bottom_tabs")!!.isHit) // not the market channel
        // The seeded default for the rank tab is appStart with a cooldown of -1.
        assertEquals(listOf("appStart:-1"), cds("key_lock_rank_tab"))
        assertFalse(LockUtil.isFirstInstall())

        val code = LibBuildConfig.META_VERSION_CODE
        // Bumping the version code makes the next start look like an upgrade install; the old
        // value is restored in finally.
        LibBuildConfig.META_VERSION_CODE = code + 1
        try {
            assertTrue(LockUtil.isOverrideInstall())
            seenEvents.clear()
            startHost()
            idleUntil { seenEvents.any { it.first == "event_lock_upgrade_install" } }
            assertFalse(LockUtil.isOverrideInstall())
        } finally {
            LibBuildConfig.META_VERSION_CODE = code
        }
    }

    @Test
    fun locationAskedByTheAnswerIsRequestedReadAndSentAgain() {
        // The server's answer now asks for the location permission.
        server.lockPermissions.add("location")
        val app = start()
        // An earlier router that is gone does not take the request.
        Robolectric.buildActivity(ShadowRouterActivity::class.java).apply { get().setTheme(AppCompatR.style.Theme_AppCompat) }.setup().pause().stop().destroy()
        val activity = router()
        // The live router receives the permission request with code 5.
        idleUntil { shadowOf(activity).lastRequestedPermission?.requestCode == 5 }
        assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The user allows it, and the device knows where it is.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.5; longitude = 114.25 })
        val n = calls().size
        // After the grant, the next request asks for every key and carries the simulated
        // coordinates, which the server records as strings.
        activity.onRequestPermissionsResult(5, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MetaKeyUtils.getAllMetaKeys(), nextKeys(n))
        assertEquals(mapOf("latitude" to "30.5", "longitude" to "114.25"), server.lockLocations.last())
        assertTrue(calls()[n].param("location", "").contains("114.25"))
    }

    @Test
    fun queryApiAnswersFromTheStoredKeys() {
        start()
        router()
        idleUntil { runBlocking { LockDBUtil.getAllLockInfo().size } == 15 }
        assertTrue(runBlocking { LockController.isHit("key_lock_game_detail") })
        // bottom_tabs is stored with isHit 0, and an unknown key answers false.
        assertFalse(runBlocking { LockController.isHit("key_lock_bottom_tabs") || LockController.isHit("nope") })
        var hit: Boolean? = null
        var found: LockInfoEntity? = null
        // The callback forms deliver their results asynchronously, hence the wait on both values.
        LockController.isHit("key_lock_game_detail") { hit = it }
        LockController.getLockInfoByKey("key_lock_bottom_tabs") { found = it }
        idleUntil { hit == true && found?.isLock() == true }
        // Params are stored as JSON and read back as a map; a key without params gives an empty
        // map.
        assertEquals(mapOf("detail" to "d", "comment" to "c", "question" to "q"), runBlocking { LockController.getParams("key_lock_game_detail") })
        assertEquals(emptyMap<String, String>(), runBlocking { LockController.getParams("key_lock_bottom_tabs") })
        var tabs: Triple<String?, String?, String?>? = null
        GameDetailTabLockHelper.init { tabs = it } // observes getLiveDataByKey
        idleUntil { tabs == Triple("d", "c", "q") }
        // Changing the stored params makes the observed LiveData emit again, without a new
        // request.
        runBlocking { LockDBUtil.updateMultiLockInfo(listOf(info("key_lock_game_detail")!!.apply { params = "{\"detail\":\"d\"}" })) }
        idleUntil { tabs == Triple("d", null, null) } // tabs the params lack come as null

        LockKV.saveBottomTabInfo(0, listOf(1, 3))
        assertEquals(listOf(1, 3), LockKV.getTabList())
        // The common request parameters report isLockLocation as 1.
        assertEquals(1, HttpInit.getCommonParams(true)["isLockLocation"])
        assertTrue(LockUtil.unlockTabs())
        val file = File(StorageUtils.externalRootPath, "Box/bottomLock.txt").readText()
        // unlockTabs writes bottom_tabs with isHit 1 to Box/bottomLock.txt under the external
        // root; the file text is the failure message.
        assertTrue(file, file.contains("\"key\":\"key_lock_bottom_tabs\"") && file.contains("\"isHit\":1"))
    }
}
