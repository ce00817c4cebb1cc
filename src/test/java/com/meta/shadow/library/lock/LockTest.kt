package com.meta.shadow.library.lock

import android.os.Looper
import androidx.appcompat.R as AppCompatR
import com.meta.shadow.core.ShadowRouterActivity
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.idleUntil
import com.meta.shadow.library.lock.controller.LockController
import com.meta.shadow.library.lock.utils.LockDBUtil
import com.meta.shadow.library.seenEvents
import com.meta.shadow.library.startHost
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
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
    private val path = "/apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency"
    private val server = BackendServer.start()

    @Before
    fun serverConfig() {
        server.locks.clear()
        server.lockPermissions.clear()
        server.locks["key_lock_game_detail"] = map("isHit", 1, "params", map("detail", "d", "comment", "c", "question", "q"),
            "cds", listOf(map("event", "onResume", "cd", 30), map("event", "gameStart", "cd", 30)))
        server.locks["key_lock_bottom_tabs"] = map("isHit", 0, "cds", listOf(map("event", "onResume", "cd", 30)))
    }

    /** A fresh process: empty lock tables and lock store, then the SDK starts. */
    private fun start() = startHost {
        thread { MetaDBHelper.db.clearAllTables() }.join()
        MMKVManager.getLockMMKV().clearAll()
        LockController::class.java.getDeclaredField("permissionObserver").apply { isAccessible = true }.set(LockController, null)
    }

    private fun router() = Robolectric.buildActivity(ShadowRouterActivity::class.java)
        .apply { get().setTheme(AppCompatR.style.Theme_AppCompat) }.setup().get()

    private fun calls() = server.callsTo(path)

    @Test
    fun startRequestsEveryKeyAndStoresTheAnswer() {
        val before = calls().size
        start()
        router()
        idleUntil { runBlocking { LockDBUtil.getAllLockInfo().size } == 15 }
        assertEquals(15, calls()[before].param("keys", "").split(",").size)
        val info = runBlocking { LockDBUtil.getLockInfoByKey("key_lock_game_detail") }!!
        assertEquals(1, info.isHit)
        val events = runBlocking { LockDBUtil.getLockEventByKey("key_lock_game_detail") }!!
        assertEquals(listOf("gameStart:10000", "onResume:10000"), events.map { "${it.event}:${it.cd}" }.sorted())
    }
}
