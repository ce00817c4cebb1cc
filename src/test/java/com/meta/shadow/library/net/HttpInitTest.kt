/*
 * Robolectric tests of the SDK's Default HTTP client against the local BackendServer, using the
 * Retrofit interface Probe as the SDK's own APIs are used. Each test starts the SDK with a guest
 * login through startLoggedIn. It sends calls through request() with an Outcome callback and then
 * checks two things: what the callback was given, and what the server recorded in calls, callsTo,
 * files and routes. The tests cover where common params go, the error types and texts,
 * per-endpoint timeouts, cancel by tag, the FAILED, TIME and PRELOAD cache strategies, and the
 * sources of each common param.
 */
package com.meta.shadow.library.net

import android.net.ConnectivityManager
import com.meta.shadow.core.Shadow
import com.meta.shadow.library.HttpInit
import com.meta.shadow.library.R
import com.meta.shadow.library.analyticsfunc.apimonitor.SettingBean
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.constant.CommonKV
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.utils.DateUtils
import com.meta.shadow.library.common.utils.InstallationId
import com.meta.shadow.library.common.utils.UseDaysUtil
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.net.cache.CacheStrategy
import com.meta.shadow.library.net.cache.impl.DiskCache
import com.meta.shadow.library.net.http.HttpInitialize
import com.meta.shadow.library.net.http.core.HttpCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Invocation
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import stubserver.BackendServer
import java.util.function.BiFunction

/** Calls made by the tests through the Default client, as the SDK's own APIs are. */
interface Probe {
    /**
     * Form-encoded POST: the test expects the common params to be merged into the form body next
     * to uuid.
     */
    @FormUrlEncoded
    @POST("probe/form")
    fun form(@Field("uuid") uuid: String): Call<String>

    @GET("probe/query")
    fun query(@Query("imei") imei: String): Call<String>

    /**
     * URL:BASE_URL_1 makes the call use LibBuildConfig.BASE_URL_1 as its base, and
     * COMMON_PARAM_TYPE:NONE leaves the common params out entirely.
     */
    @Headers("URL:BASE_URL_1", "COMMON_PARAM_TYPE:NONE")
    @GET("probe/plain")
    fun swapped(): Call<String>

    @GET("probe/slow")
    fun slow(@Query("q") q: String): Call<SettingBean>

    /**
     * The test expects calls under this path to time out at 5 s, while other calls allow 10 s.
     */
    @GET("apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency/probe")
    fun lock(@Query("q") q: String): Call<SettingBean>

    /**
     * Served from server.files by name, so a test chooses the body, whether valid JSON or not.
     */
    @GET("files/{name}")
    fun file(@Path("name") name: String): Call<SettingBean>
}

@RunWith(RobolectricTestRunner::class)
class HttpInitTest {
    /**
     * A getter, so every use builds a fresh service through HttpInitialize.createService.
     */
    private val probe get() = HttpInitialize.createService(Probe::class.java)
    /**
     * Expected messages are read from the same string resources the SDK uses, so the assertions
     * follow any change to the texts.
     */
    private fun text(id: Int) = HostApp.context.getString(id)

    @Test
    fun commonParamsGoToFormOrQueryAndUrlHeaderSwapsTheBase() {
        val server = startLoggedIn()
        request(probe.form("mine"))
        val form = server.callsTo("/probe/form").last()
        assertEquals("mine", form.params["uuid"]) // the request's own value wins
        // The raw body is checked because the common params are form fields here, not query
        // params.
        assertTrue(String(form.body).contains("installationId=")) // common params as form fields
        val query = request(probe.query("42"))
        val get = server.callsTo("/probe/query").last()
        assertEquals("42", get.params["imei"])
        assertEquals(MetaUserUtil.currentUserUUID, get.params["uuid"]) // as query params
        // unknown path: the HTTP status is the error type, and R's text carries it
        assertEquals(404, query.error.errorType)
        assertEquals(text(R.string.msg_system_error_and_code) + "404", query.error.errorMsg)

        // BASE_URL_1 is pointed at the monitor port with a mon prefix, so the swap shows up as the
        // same relative path under /mon.
        LibBuildConfig.BASE_URL_1 = BackendServer.url(BackendServer.MONITOR_PORT) + "mon"
        request(probe.swapped())
        val swapped = server.callsTo("/mon/probe/plain").last()
        assertTrue(swapped.params.isEmpty()) // COMMON_PARAM_TYPE:NONE
    }

    @Test
    fun offlineAndParseErrorsCarryTheirCodesAndTexts() {
        val server = startLoggedIn()
        // A body that is not JSON makes the converter fail after a 200 answer.
        server.files["text.json"] = "not json".toByteArray()
        val parse = request(probe.file("text.json"))
        // A parse failure gives error type 1, the text ends in -1, and data keeps the raw body.
        assertEquals(1, parse.error.errorType)
        assertEquals(text(R.string.msg_system_error_and_code) + "-1", parse.error.errorMsg)
        assertEquals("not json", parse.error.data)

        // With no active network the SDK fails the call before sending it, which is why the
        // server's call count stays at before.
        shadowOf(HostApp.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val before = server.calls.size
        val offline = request(probe.query("1"))
        assertEquals(0, offline.error.errorType)
        assertEquals(text(R.string.msg_net_not_available), offline.error.errorMsg)
        assertEquals(before, server.calls.size)
    }

    @Test
    fun lockEndpointTimesOutAfter5sAndFailedStrategyFallsBackToCache() {
        val server = startLoggedIn()
        var delay = 0L
        // Reads delay when each call arrives, so raising it later slows every following call. The
        // answer echoes q as data.v.
        val slow = BiFunction<BackendServer, BackendServer.Call, BackendServer.Answer> { _, c -> Thread.sleep(delay); BackendServer.ok(mapOf("v" to c.params["q"])) }
        server.route("GET", "/probe/slow", slow)
        server.route("GET", "/apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency/probe", slow)
        // The journal count is taken first, because the cache write happens asynchronously and is
        // detected by two new journal lines.
        val journal = cacheJournal()
        // An anonymous subclass fixes T as SettingBean, so the cache strategy can read the type to
        // store and restore.
        val fresh = request(probe.lock("a"), CacheStrategy.FAILED(), out = object : Outcome<SettingBean>() {})
        assertEquals("a", (fresh.got[0].second as SettingBean).data.v)
        waitFor { cacheJournal() >= journal + 2 } // the cache is written on the IO dispatcher

        delay = 6000 // longer than the lock's 5 s, shorter than the 10 s of other calls
        // wait=false lets the three calls below run at the same time, so all of them face the 6 s
        // delay together. FAILED answers from the cache filled above with "a".
        val cached = request(probe.lock("a"), CacheStrategy.FAILED(), wait = false, out = object : Outcome<SettingBean>() {})
        // With no strategy, the 5 s timeout gives error type 4 and msg_net_error.
        val timeout = request(probe.lock("b"), wait = false)
        // The same 6 s delay stays under this endpoint's 10 s limit, so the call succeeds.
        val other = request(probe.slow("c"), wait = false)
        waitFor { cached.got.size + timeout.got.size + other.got.size == 3 }
        assertEquals("cache" to "a", cached.got[0].first to (cached.got[0].second as SettingBean).data.v)
        assertEquals(4, timeout.error.errorType)
        assertEquals(text(R.string.msg_net_error), timeout.error.errorMsg)
        assertEquals("success", other.got[0].first)

        // A running call is cancelled through its tag.
        val call = probe.slow("d")
        val cancelled = request(call, wait = false)
        // cancelWithTag is private, so it is reached by reflection. The tag passed is the string
        // of the request's Invocation tag.
        HttpCore::class.java.getDeclaredMethod("cancelWithTag", String::class.java).apply { isAccessible = true }
            .invoke(HttpCore.getInstance(HttpCore.HttpType.Default), call.request().tag(Invocation::class.java).toString())
        // 3 s is well short of the 6 s delay, so a failure here comes from the cancel and not from
        // a timeout.
        waitFor(3000) { cancelled.got.size == 1 }
        assertEquals("failed", cancelled.got[0].first)
    }

    @Test
    fun timeStrategyServesFromCacheAndPreloadAlsoAsks() {
        val server = startLoggedIn()
        server.files["c.json"] = """{"return_code":200,"data":{"v":"1"}}""".toByteArray()
        DiskCache.syncClear() // a cleared cache goes on storing
        val journal = cacheJournal()
        // With an empty cache, TIME(60) goes to the server and stores the answer "1".
        request(probe.file("c.json"), CacheStrategy.TIME(60), out = object : Outcome<SettingBean>() {})
        waitFor { cacheJournal() >= journal + 2 }
        server.files["c.json"] = """{"return_code":200,"data":{"v":"2"}}""".toByteArray()
        val asked = server.callsTo("/files/c.json").size
        // The stored answer is under 60 s old, so TIME answers "1" from the cache and the server
        // sees no new call.
        val time = request(probe.file("c.json"), CacheStrategy.TIME(60), out = object : Outcome<SettingBean>() {})
        assertEquals(listOf("cache" to "1"), time.got.map { it.first to (it.second as SettingBean).data.v })
        assertEquals(asked, server.callsTo("/files/c.json").size)
        // PRELOAD gives two answers: the cached "1" and the fresh "2" from the network. A set is
        // compared because the order is not checked.
        val preload = request(probe.file("c.json"), CacheStrategy.PRELOAD(), n = 2, out = object : Outcome<SettingBean>() {})
        assertEquals(setOf("cache" to "1", "success" to "2"), preload.got.map { it.first to (it.second as SettingBean).data.v }.toSet())
    }

    @Test
    fun commonParamsComeFromTheirSources() {
        startLoggedIn()
        Shadow.setMetaVersion("1.2.3", 123)
        MMKVManager.getBuyLiveMMKV().putInt("buy_live_count", 3)
        val today = DateUtils.dayOfYear()
        CommonKV.saveDaysLogIn(0) // first launch
        val useDays = UseDaysUtil.getUseDays()
        // Day count zero counts as a first launch: today is stored as the first launch day, and
        // use_days rises by one.
        UseDaysUtil.updateDayRecord()
        assertEquals(today, CommonKV.getFirstLaunchDay())
        var p = HttpInit.getCommonParams(false)
        // days_since_first_launch counts today as day 1.
        assertEquals(listOf(useDays + 1, 1), listOf(p["use_days"], p["days_since_first_launch"]))
        // Skipped in the first days of the year, where today - 3 would not be a valid day of the
        // year.
        assumeTrue(today > 3)
        CommonKV.saveFirstLaunchDay(today - 3) // first launch 3 days ago, last one yesterday
        CommonKV.saveDaysLogIn(today - 1)
        UseDaysUtil.updateDayRecord()
        p = HttpInit.getCommonParams(false)
        // The last login was yesterday, so today counts as a new use day and use_days reaches
        // useDays + 2. days_since_first_launch is today - (today - 3) + 1 = 4.
        assertEquals(listOf(useDays + 2, 4), listOf(p["use_days"], p["days_since_first_launch"]))
        assertEquals(listOf("1.2.3", 123, 3, InstallationId.id(), "0", MetaUserUtil.getCurrentUserSessionId(), "a"),
            listOf("appVersionName", "appVersionCode", "buy_live_count", "installationId", "imei", "sessionId", "iosAndroid").map { p[it] })
        // Checks that the timestamp is the current time, within 5 s.
        assertFalse((p["timestamp"] as Long) < System.currentTimeMillis() - 5000)
    }
}
