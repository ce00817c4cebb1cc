/*
 * Tests of the SDK's monitoring, run against the BackendServer through the shared NetTesting
 * helpers and the Probe API. The first test covers the url_monitor setting, which switches URL
 * recording, and the event_url_error events sent while recording. The second covers the isNew
 * answers, which set the newDevice and newUser common params. The third covers ApiMonitor: it
 * reports the first errors at once, then counts further errors and sends the count on its
 * api_monitor heartbeat.
 */
package com.meta.shadow.library.net

import android.os.HandlerThread
import com.meta.pojos.MetaUserInfo
import com.meta.shadow.library.HttpInit
import com.meta.shadow.library.analyticsfunc.AnalyticsInit
import com.meta.shadow.library.analyticsfunc.DeviceAndUserUtil
import com.meta.shadow.library.analyticsfunc.apimonitor.ApiMonitor
import com.meta.shadow.library.analyticsfunc.apimonitor.UrlRecordUtil
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsKV
import com.meta.shadow.library.common.utils.DeviceUtil
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.net.http.HttpInitialize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    private val probe get() = HttpInitialize.createService(Probe::class.java)

    @Test
    fun urlMonitorSettingFeedsUrlRecordAndRecordingSendsUrlErrorEvents() {
        val server = startLoggedIn()
        // Recording is switched on first, so that turning it off through the setting can be seen.
        UrlRecordUtil.saveRecord(true)
        server.settings["url_monitor"] = "1" // nextInt(1) is never 1: recording off
        // initializeHttp reads the settings again, including url_monitor.
        HttpInit.initializeHttp()
        waitFor { !UrlRecordUtil.isRecord() }

        UrlRecordUtil.saveRecord(true)
        request(probe.form("x"))
        waitFor {
            // 18080 is the stub's API port. The response code arrives as a JSON number, hence
            // 404.0.
            synchronized(server.events) { server.events.any { it["kind"] == "event_url_error" && it["requestUrl"] == "http://127.0.0.1:18080/probe/form" && it["responseCode"] == 404.0 } }
        }
        UrlRecordUtil.saveRecord(false)
    }

    @Test
    fun isNewFeedsNewDeviceAndNewUserParams() {
        val server = startLoggedIn()
        // The server forgets this device and user, so isNew answers that both are new.
        server.knownDevices.remove(DeviceUtil.getOnlyYou())
        server.knownUsers.remove(MetaUserUtil.currentUserUUID)
        // -1 clears the stored device state so that initializeNewUserDevice asks the server.
        AnalyticsKV.saveNewDevice(-1)
        val asked = server.callsTo("/apiserv/front/user/onlyId/isNew").size
        AnalyticsInit.initializeNewUserDevice()
        waitFor { server.callsTo("/apiserv/front/user/onlyId/isNew").size > asked && DeviceAndUserUtil.isNewUser == 1 }
        val p = HttpInit.getCommonParams(false)
        assertEquals(listOf(1, 1), listOf(p["newDevice"], p["newUser"]))
        AnalyticsInit.initializeNewUserDevice() // stored "new" is asked again; the server knows both now
        waitFor { DeviceAndUserUtil.isNewDevice == 0 && DeviceAndUserUtil.isNewUser == 0 }
        assertEquals(listOf(0, 0), HttpInit.getCommonParams(false).let { listOf(it["newDevice"], it["newUser"]) })
        val user = MetaUserUtil.currentUser!!
        // A new uuid the server has not seen makes newUser 1 again. The original user is restored
        // afterwards.
        MetaUserUtil.saveCurrentUser(MetaUserInfo().apply { uuId = "another-account" }) // an account switch
        AnalyticsInit.initializeNewUserDevice()
        waitFor { DeviceAndUserUtil.isNewUser == 1 }
        MetaUserUtil.saveCurrentUser(user)
    }

    @Test
    fun apiMonitorSendsFirstErrorsAtOnceThenCountsThemForTheHeartbeat() {
        val server = startLoggedIn()
        // mCount is private, so reflection resets it to 0. This way the threshold for immediate
        // reports starts fresh in this test.
        ApiMonitor::class.java.getDeclaredField("mCount").apply { isAccessible = true }.setLong(ApiMonitor, 0)
        val url = "http://127.0.0.1:18080/probe/query"
        fun reports() = synchronized(server.monitorReports) { server.monitorReports.filter { it["url"] == url } }
        val before = reports().size
        repeat(5) { request(probe.query("$it")) } // 404 each
        // Five 404 errors give only three immediate reports; the other two are held and counted.
        waitFor { reports().size == before + 3 }
        assertEquals(listOf("err_404", 1.0, MetaUserUtil.currentUserUUID), reports().last().let { listOf(it["kind"], it["count"], it["uuid"]) })

        // The heartbeat runs on the api_monitor HandlerThread's looper, so the test advances that
        // looper by 61 s of its clock.
        val monitor = Thread.getAllStackTraces().keys.first { it.name == "api_monitor" } as HandlerThread
        shadowOf(monitor.looper).idleFor(Duration.ofSeconds(61))
        waitFor { reports().size == before + 4 }
        // The heartbeat report carries the two held errors (5 - 3 = 2) and has no uuid.
        assertEquals(listOf("err_404", 2.0, null), reports().last().let { listOf(it["kind"], it["count"], it["uuid"]) })
    }
}
