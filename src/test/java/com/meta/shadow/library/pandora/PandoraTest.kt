/*
 * Tests of Pandora's A/B config client against the BackendServer. The tests cover fetching,
 * storing and typed reads of the config, reporting group membership, sharing the config with other
 * processes, retrying failed requests, merging query params for GET, and the order in which
 * toggles are read. experiments() installs fresh routes and experiments before each test, and some
 * tests then override a route. start() resets Pandora's repository, its cached config and the
 * local-toggle flag before starting the host. The remote callback stores each new config in
 * fetched, which the tests poll with idleUntil.
 */
package com.meta.shadow.library.pandora

import com.meta.shadow.library.HttpInit
import com.meta.shadow.library.analytics.PandoraUtils
import com.meta.shadow.library.analytics.constant.BaseAnalyticsToggleControl
import com.meta.shadow.library.analytics.libra.ToggleControl
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsToggleControl
import com.meta.shadow.library.floatball.constant.FloatBallToggleControl
import com.meta.shadow.library.host.constant.AppToggleControl
import com.meta.shadow.library.idleUntil
import com.meta.shadow.library.pandora.core.AbRepository
import com.meta.shadow.library.pandora.core.Config
import com.meta.shadow.library.pandora.net.HttpRequest
import com.meta.shadow.library.pandora.utils.SPHelper
import com.meta.shadow.library.seenEvents
import com.meta.shadow.library.startHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer
import stubserver.BackendServer.map
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PandoraTest {
    private val server = BackendServer.start()
    @Volatile
    private var fetched: JSONObject? = null

    @Before
    fun experiments() {
        // The routes are set again before each test because single tests replace them.
        server.route("GET", "/v1/getAbConfig", BackendServer::abConfig)
        server.route("GET", "/v1/addNewMemberIntoGroup", BackendServer::abIntoGroup)
        server.groupMembers.clear()
        server.experiments.clear()
        // Two variants: the server picks one, so the test reads the vid it got before checking the
        // value.
        server.experiments["exp_color"] = listOf(map("vid", "c1", "val", "red"), map("vid", "c2", "val", "blue"))
        server.experiments["exp_size"] = listOf(map("vid", "s1", "val", "3"))
        // These two experiments feed FloatBallToggleControl and AnalyticsToggleControl in the
        // toggle test.
        server.experiments["control_float_ball_size"] = listOf(map("vid", "f1", "val", "1"))
        server.experiments["control_need_analytics_detail"] = listOf(map("vid", "a1", "val", "true"))
    }

    /** A fresh main process: no Pandora yet, no cached config, toggles not local. */
    private fun start() = startHost {
        // A null repository makes the start build a new one rather than reuse the last test's.
        Pandora.abRepository = null
        // commit() clears the cached config synchronously, before the host starts.
        SPHelper.getAbConfigSP(RuntimeEnvironment.getApplication()).edit().clear().commit()
        ToggleControl.setIsLocalConfig(false)
        Pandora.setRemoteCallback(object : IRemoteCallback {
            override fun onAbConfigGet(oldConfig: JSONObject?, newConfig: JSONObject?) { fetched = newConfig }
        })
    }

    @Test
    fun abConfigIsFetchedStoredTypedReportedAndSharedWithOtherProcesses() {
        val app = start()
        idleUntil { fetched != null }
        val call = server.callsTo("/v1/getAbConfig").last()
        // The member id is uuid, or onlyId where uuid is empty.
        val id = call.param("uuid", "").ifEmpty { call.param("onlyId", "") }
        assertTrue(id.isNotEmpty())
        val color = fetched!!.getJSONObject("exp_color")
        assertEquals(if (color.getString("vid") == "c1") "red" else "blue", PandoraUtils.get("exp_color", ""))
        // The stored string "3" is typed by the default's type: Int here, Long below, and a
        // missing key gives back the default.
        assertEquals(3, PandoraUtils.get("exp_size", 0))
        assertEquals(3L, Pandora.getAbConfig("exp_size", 0L))
        assertEquals(7.5, Pandora.getAbConfig("missing", 7.5), 0.0)
        // Reading a new member's experiment reports it into its group once.
        idleUntil { server.groupMembers["s1"]?.contains(id) == true }
        // The groups travel in the common params.
        assertTrue(HttpInit.getCommonParams(true)["pandora_ab_group"].toString().contains("s1"))
        // Another process reads the main process' config through PandoraProvider.
        val child = AbRepository(app, Config.Builder(app.packageName, "c").setMainProcessName(app.packageName + ":x").build())
        var seen = ""
        thread { seen = child.getAbConfig().toString() }.join()
        assertEquals(fetched.toString(), seen)
    }

    @Test
    fun failedRequestIsReportedAndRetried() {
        // The first call fails with 503, and the handler swaps itself for the normal one, so only
        // that one call fails.
        server.route("GET", "/v1/getAbConfig") { s, _ ->
            s.route("GET", "/v1/getAbConfig", BackendServer::abConfig) // answers again from the next call on
            BackendServer.Answer.status(503)
        }
        // Events are cleared first, so first() finds the report from this start.
        seenEvents.clear()
        start()
        // The retry waits a second of the looper clock.
        idleUntil(step = 200) { fetched != null }
        val report = seenEvents.first { it.first == "kind_pandora_request_error" }.second
        assertEquals("abConfig", report["http_desc"])
        assertEquals(503, (report["pandora_response_code"] as Number).toInt())
    }

    @Test
    fun configAnswersWithoutDataEndTheRetriesInStateThree() {
        val calls = AtomicInteger()
        // The first answer is a JSON array rather than an object, and each later call fails with
        // 500.
        server.route("GET", "/v1/getAbConfig") { _, _ ->
            // The first answer is not a JSON object, the later ones fail at HTTP level.
            if (calls.incrementAndGet() == 1) BackendServer.Answer.json(listOf("no config")) else BackendServer.Answer.status(500)
        }
        start()
        idleUntil(15000, step = 1000) { Pandora.abRepository?.stateMainGetConfig == 3 }
        // Exactly 10 calls are made before the repository reaches state 3.
        assertEquals(10, calls.get())
    }

    @Test
    fun intoGroupAnswerThatIsNotJsonIsRetried() {
        val calls = AtomicInteger()
        // Only the first into-group call for s1 gets a non-JSON answer; every other call goes to
        // the normal handler.
        server.route("GET", "/v1/addNewMemberIntoGroup") { _, c ->
            if (c.param("vid", "") == "s1" && calls.incrementAndGet() == 1) BackendServer.Answer.json(listOf("no answer"))
            else BackendServer.abIntoGroup(server, c)
        }
        start()
        idleUntil { fetched != null }
        // Reading exp_size makes the SDK report this member into group s1, which only succeeds on
        // the retry.
        Pandora.getAbConfig("exp_size", 0L)
        idleUntil(15000, step = 1000) { server.groupMembers["s1"]?.isNotEmpty() == true }
    }

    @Test
    fun getParamsFollowTheQueryTheUrlHolds() {
        // The x=1 from the URL's query and y from params both reach the server.
        HttpRequest.get(BackendServer.url(BackendServer.API_PORT) + "v1/getAbConfig?x=1", params = mapOf("y" to "2"))
        val call = server.callsTo("/v1/getAbConfig").last()
        assertEquals("1", call.param("x", ""))
        assertEquals("2", call.param("y", ""))
    }

    @Test
    fun togglesReadLocalThenPandoraThenDefault() {
        start()
        idleUntil { fetched != null }
        // Both toggles read the experiment values: float ball size 1 and analytics detail true.
        assertTrue(FloatBallToggleControl.isBigStyle())
        assertTrue(AnalyticsToggleControl.isAnalyticsDetailEnabled())
        assertTrue(BaseAnalyticsToggleControl.shouldSendAnalyticsOnHost()) // not an experiment: default
        assertEquals("online", ToggleControl.getGameAdH4xReqType())
        // A local config wins over Pandora, and its extra common params reach every request.
        ToggleControl.setIsLocalConfig(true)
        // The local value 2 overrides Pandora's 1.
        ToggleControl.setLocalConfig("control_float_ball_size", 2)
        ToggleControl.setLocalConfig("control_http_param", "{\"extra\":\"x\"}")
        assertFalse(FloatBallToggleControl.isBigStyle())
        // With local config on, a key not set locally reads false, although Pandora served true.
        assertFalse(AnalyticsToggleControl.isAnalyticsDetailEnabled())
        assertEquals("{\"extra\":\"x\"}", AppToggleControl.httpParam)
        // initializeHttp is called again so the common params pick up the local
        // control_http_param.
        HttpInit.initializeHttp()
        assertEquals("x", HttpInit.getCommonParams(true)["extra"])
        ToggleControl.setIsLocalConfig(false)
    }
}
