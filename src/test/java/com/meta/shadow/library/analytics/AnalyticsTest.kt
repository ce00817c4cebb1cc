/*
 * Runs the analytics pipeline against the local BackendServer. Events are stored in Room, passed
 * through interceptors and uploaded, and the tests cover batch size, age limits, an early flush,
 * retries and offline events. Each test tags its rows with a random UUID under "t", so stored()
 * and uploaded() see only that test's rows even though the database and server outlive single
 * tests. Passing a step to idleUntil moves the main looper clock so that the batch loop's timed
 * checks come due.
 */
package com.meta.shadow.library.analytics

import com.google.gson.JsonParser
import com.meta.shadow.library.common.room.bean.AnalyticsChainEntity
import com.meta.shadow.library.config.LibBuildConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val tag = UUID.randomUUID().toString()

    /**
     * b is the row's index, used to check the upload order.
     */
    private fun row(timeStamp: Long, b: Int) = AnalyticsChainEntity(kind = "i6_row", desc = "", map = hashMapOf("t" to tag, "b" to b),
        timeStamp = timeStamp, elapsedRealtime = Long.MAX_VALUE, eventId = UUID.randomUUID().toString())

    /**
     * Reads up to 1000 rows on a worker thread and keeps this test's rows.
     */
    private fun stored() = off { dao.getAnalyticsChain(1000)!!.filter { it.map?.get("t") == tag } }

    @Test
    fun eventIsStoredInRoomThenUploadedWithInterceptorParamsInOrder() {
        val app = boot()
        val seen = mutableListOf<Set<String>>()
        // This interceptor throws for the event. The second interceptor and the upload still see
        // it, so a throwing interceptor does not stop the chain.
        Analytics.registerInterceptor { if (it.kind().kind == "i6_kind") throw IllegalStateException("ignored") }
        Analytics.registerInterceptor { if (it.kind().kind == "i6_kind") seen += it.params().keys.toSet() }
        Analytics.kind(Event("i6_kind", "i6 desc")).put("t", tag).put("appName", "Game").send()
        idleUntil(1000, 20000) { uploaded("t", tag).isNotEmpty() }
        val e = uploaded("t", tag).single()
        assertEquals("i6_kind", e["kind"])
        // kindDesc joins the description and appName with a dash.
        assertEquals("i6 desc-Game", e["kindDesc"])
        assertEquals(app.packageName, e["processName"])
        assertTrue(e.containsKey("processID") && e.containsKey("kind_event_id"))
        assertTrue(seen.single().containsAll(listOf("kind", "processName", "kindDesc")))
        // Once uploaded, the row leaves the table.
        idleUntil { stored().isEmpty() }
    }

    @Test
    fun batchesHoldAtMost120OldestFirstAndRowsOlderThan48hAreDroppedUnsent() {
        boot()
        val now = System.currentTimeMillis()
        // 125 fresh rows 1 ms apart, plus one row 49 hours old with b = -1 that must appear in no
        // batch.
        off { dao.syncInsertItems(List(125) { row(now - 100_000 + it, it) } + row(now - 49 * 3600_000L, -1)) }
        idleUntil(1000, 40000) { uploaded("t", tag).size == 125 }
        val batches = server.calls.mapNotNull { it.params["log"] }.filter { tag in it }
            .map { log -> JsonParser.parseString(log).asJsonArray.map { it.asJsonObject }.filter { tag in "$it" }.map { it["b"].asInt } }
        // 125 rows cannot fit one batch of at most 120. Joining the batches in request order must
        // give b = 0..124, oldest first.
        assertTrue(batches.size > 1 && batches.all { it.size <= 120 })
        assertEquals(List(125) { it }, batches.flatten())
        assertTrue(stored().isEmpty())
    }

    @Test
    fun sixtyWaitingAreSentAtOnceWithoutWaitingForTheLoop() {
        boot()
        val now = System.currentTimeMillis()
        // Tops the table up to 59 rows, so the event sent next is the sixtieth.
        val n = off { (59 - dao.getCount()).also { n -> dao.syncInsertItems(List(n) { row(now + it, it) }) } }
        Analytics.kind(Event("i6_kind", "")).put("t", tag).send()
        // The clock is not moved on here, so the upload must come from reaching sixty and not from
        // the timed loop.
        idleUntil { uploaded("t", tag).size == n + 1 }
    }

    @Test
    fun failedRowsAreMarkedForRetryAndASecondTimeoutDropsThem() {
        boot()
        val base = LibBuildConfig.ANALYTICS_BASE
        // Uploads to this base fail, so the row goes through the failure path.
        LibBuildConfig.ANALYTICS_BASE = "http://127.0.0.1:18089/"
        try {
            off { dao.syncInsertItem(row(System.currentTimeMillis(), 0)) }
            // The first failed upload marks the row for retry, and the second one deletes it
            // unsent.
            idleUntil(1000, 20000) { stored().singleOrNull()?.retrySend == true }
            idleUntil(1000, 20000) { stored().isEmpty() }
        } finally {
            LibBuildConfig.ANALYTICS_BASE = base
        }
        assertTrue(uploaded("t", tag).isEmpty())
    }

    @Test
    fun unusableDbSendsDirectlyAndOfflineEventsWaitForTheNextUpload() {
        // With no free blocks the database is not used, and events go out directly.
        val app = boot(freeBlocks = 0)
        val saved = File(app.filesDir, "allNewEvent.event")
        // With no network, the event is written to allNewEvent.event instead.
        offline(app) {
            Analytics.kind(Event("i6_kind", "")).put("t", tag).put("n", "offline").send()
            idleUntil { saved.exists() && tag in saved.readText() }
        }
        Analytics.kind(Event("i6_kind", "")).put("t", tag).put("n", "online").send()
        idleUntil { uploaded("t", tag).size == 2 }
        // The saved offline event goes out ahead of the new one. Neither event carries
        // kind_event_id, and the file is deleted afterwards.
        assertEquals(listOf("offline", "online"), uploaded("t", tag).map { it["n"] })
        assertFalse(uploaded("t", tag).any { it.containsKey("kind_event_id") })
        assertFalse(saved.exists())
    }
}
