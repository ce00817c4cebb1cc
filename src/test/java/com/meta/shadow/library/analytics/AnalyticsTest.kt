package com.meta.shadow.library.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val tag = UUID.randomUUID().toString()

    @Test
    fun eventIsStoredInRoomThenUploadedWithInterceptorParams() {
        val app = boot()
        Analytics.kind(Event("i6_kind", "i6 desc")).put("t", tag).put("appName", "Game").send()
        idleUntil(6000) { uploaded("t", tag).isNotEmpty() }
        val e = uploaded("t", tag).single()
        assertEquals("i6_kind", e["kind"])
        assertEquals("i6 desc-Game", e["kindDesc"])
        assertEquals(app.packageName, e["processName"])
        assertTrue(e.containsKey("processID") && e.containsKey("kind_event_id"))
        idleUntil { off { dao.getAnalyticsChain(500)!!.none { it.map?.get("t") == tag } } }
    }
}
