/*
 * Reports HTTP failures for monitoring. triggerMonitor turns a finished request into a 404, 500 or
 * 502 code error or a slow-response timeout and posts it to a private handler thread. There, each
 * of the first three errors is sent at once as its own log, and every later one is counted per
 * distinct error in mErrorCounters. A heartbeat, first scheduled by the first error and then
 * rescheduling itself every minute, flushes those counts as one batched log and clears them.
 * Builder assembles each log, and Gson serializes it into a "log" field pushed through
 * pushMonitorAnalytics.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

import android.os.Handler
import android.os.HandlerThread
import com.google.gson.Gson
import com.meta.p4n.trace.L
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsFuncApi
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.net.http.HttpInitialize
import com.meta.shadow.library.net.http.core.HttpRequest

object ApiMonitor {

    private const val TAG = "ApiMonitor"

    private const val HEART_INTERVAL = 60 * 1000L
    /**
     * Compared against tookMs, so a response of 601 ms counts as a timeout while 600 ms does not.
     */
    private const val TIMEOUT_THRESHOLD = 600L
    private const val ERROR_COUNT_THRESHOLD = 3 // 超过该数量的错误改为心跳时汇总上报

    private const val WHAT_TRIGGER = 1
    private const val WHAT_HEART = 2


    /**
     * Total errors seen since the process started. It is never reset, so once past the threshold
     * every later error is only aggregated; it is read and written only on the handler thread.
     */
    private var mCount = 0L

    /**
     * Runs on the handler thread. Exceptions are swallowed so a failed report does not propagate
     * out of the looper, and the heartbeat branch reschedules in finally so the cycle continues
     * even when a flush throws.
     */
    private val mCallback = Handler.Callback {
        when (it.what) {
            WHAT_TRIGGER -> {
                try {
                    dealWithError(it.obj)
                } catch (e: Exception) {
                }
                true
            }
            WHAT_HEART -> {
                try {
                    dealWithHeart()
                } catch (e: Exception) {
                } finally {
                    mHandler.sendEmptyMessageDelayed(WHAT_HEART, HEART_INTERVAL)
                }
                true
            }
            else -> false
        }
    }

    /**
     * Created on first use, which starts a dedicated looper thread. All counter and mCount work
     * runs there, so the plain HashMap needs no locking.
     */
    private val mHandler: Handler by lazy {
        val t = HandlerThread("api_monitor")
        t.start()
        Handler(t.looper, mCallback)
    }

    /**
     * Keyed by error, relying on the equality of ApiErrorCode and ApiErrorTimeout, so repeats of
     * the same failure increment one counter.
     */
    private val mErrorCounters: HashMap<ApiErrorInfo, Int> by lazy {
        HashMap<ApiErrorInfo, Int>()
    }

    private fun dealWithHeart() {
        val size = mErrorCounters.size
        L.d(TAG, "dealWithHeart===>>>", size, mCount)

        // Each distinct error becomes one entry carrying its accumulated count, and unlike
        // immediate reports these entries carry no uuid. Example: five 404s on one url after the
        // threshold give one entry with count 5.
        if (size > 0) {
            val list = ArrayList<HashMap<String, Any>>(size)
            mErrorCounters.forEach { (err, count) ->
                val builder = when (err) {
                    is ApiErrorTimeout -> {
                        errTimeout().put("url", err.url).put("count", count).put(
                            "appVersionCode", appVersionCode()
                        )
                    }
                    is ApiErrorCode -> {
                        errorCode(err.code)?.put("url", err.url)?.put("count", count)
                            ?.put("appVersionCode", appVersionCode())
                    }
                }

                // EmptyBuilder yields a null map and unsupported codes a null builder, so such
                // entries are dropped from the batch.
                builder?.map()?.let {
                    list.add(it)
                }
            }

            try {
                if (list.isNotEmpty()) {
                    send(Builder.createLogMap(list))
                }
            } catch (e: Exception) {
            }

            // Cleared even when sending threw, so counts are not carried into the next interval.
            mErrorCounters.clear()
        }
    }

    private fun sendError(info: ApiErrorInfo) {
        L.d(TAG, "sendError===>>>", info)
        // Each immediate report has count 1 and, unlike batched entries, includes the current
        // user's uuid.
        val count = 1
        when (info) {
            is ApiErrorTimeout -> {
                errTimeout().put("url", info.url).put("count", count).put(
                    "appVersionCode", appVersionCode()
                ).put("uuid", uuid()).send()
            }
            is ApiErrorCode -> {
                errorCode(info.code)?.put("url", info.url)?.put("count", count)
                    ?.put("appVersionCode", appVersionCode())?.put("uuid", uuid())?.send()
            }
        }
    }

    /**
     * Fires the request asynchronously and does not look at its outcome.
     */
    private fun send(map: HashMap<String, String>) {
        HttpRequest.create(
            HttpInitialize.createService(AnalyticsFuncApi::class.java).pushMonitorAnalytics(map)
        ).async()
    }

    private fun dealWithError(errObj: Any?) {
        if (errObj !is ApiErrorInfo) {
            return
        }

        addError(errObj)
    }

    /**
     * Example: the first three errors are each sent at once, and each pushes the heartbeat back a
     * full minute. The fourth and later errors only increment mErrorCounters until the next
     * heartbeat.
     */
    private fun addError(info: ApiErrorInfo) {
        L.d(TAG, "addError===>>>", info, mCount)
        mCount++
        if (mCount <= ERROR_COUNT_THRESHOLD) {
            // Removing first keeps a single pending heartbeat instead of stacking one per error.
            mHandler.removeMessages(WHAT_HEART)
            mHandler.sendEmptyMessageDelayed(WHAT_HEART, HEART_INTERVAL)
            L.d(TAG, "addError===>>>", "send", mCount)
            sendError(info)
        } else {
            val count = mErrorCounters[info] ?: 0
            mErrorCounters[info] = count + 1
        }
    }

    private fun uuid(): String {
        // Falls back to an empty string when there is no current user or it has no uuId.
        return MetaUserUtil.currentUser?.uuId ?: ""
    }

    private fun appVersionCode(): Int {
        return LibBuildConfig.META_VERSION_CODE
    }

    private fun kind(kind: String?): BaseBuilder {
        // A null or empty kind gives EmptyBuilder, whose calls all do nothing.
        return if (kind.isNullOrEmpty()) EmptyBuilder else Builder(kind)
    }

    private fun errorCode(code: Int): BaseBuilder? {
        // Returns null for any code other than 404, 500 and 502, which callers treat as nothing to
        // report.
        return when (code) {
            ApiMonitorConstants.CODE_404 -> err404()
            ApiMonitorConstants.CODE_500 -> err500()
            ApiMonitorConstants.CODE_502 -> err502()
            else -> null
        }
    }

    private fun err404() = kind(ApiMonitorConstants.ERROR_404)

    private fun err500() = kind(ApiMonitorConstants.ERROR_500)

    private fun err502() = kind(ApiMonitorConstants.ERROR_502)

    private fun errTimeout() = kind(ApiMonitorConstants.ERROR_TIMEOUT)

    /**
     * Can be called from any thread, since it only classifies the request and posts the result to
     * the handler thread. The query string is cut first, so "/a?x=1" and "/a?x=2" count as the
     * same url.
     */
    fun triggerMonitor(url: String?, code: Int = 0, tookMs: Long) {
        if (url.isNullOrEmpty()) {
            return
        }

        val apiUrl = url.substringBefore("?")
        L.d(TAG, "triggerMonitor ===>>>", code, tookMs, url)
        // A url that starts with "?" leaves nothing after stripping.
        if (apiUrl.isEmpty()) {
            return
        }

        getApiInfo(apiUrl, code, tookMs)?.let {
            L.d(TAG, "triggerMonitor ===>>>", apiUrl, code, it)
            mHandler.obtainMessage(WHAT_TRIGGER).apply {
                obj = it
            }.run {
                mHandler.sendMessage(this)
            }
        }
    }

    private fun getApiInfo(url: String, code: Int, tookMs: Long): ApiErrorInfo? {
        // Order decides the case. Urls containing MONITOR_API are never reported, then 404, 500
        // and 502 win over slowness, so a 500 that took 900 ms is a code error. Only other codes
        // with tookMs above 600 become a timeout.
        return if (url.isNotEmpty() && url.contains(ApiMonitorConstants.MONITOR_API)) {
            L.d(TAG, "getApiInfo ===>>>", false)
            null
        } else {

            if (code == ApiMonitorConstants.CODE_404) {
                L.d(TAG, "getApiInfo ===>>>", code)
                ApiErrorCode(
                    url, code
                )
            } else if (code == ApiMonitorConstants.CODE_500) {
                L.d(TAG, "getApiInfo ===>>>", code)
                ApiErrorCode(
                    url, code
                )
            } else if (code == ApiMonitorConstants.CODE_502) {
                L.d(TAG, "getApiInfo ===>>>", code)
                ApiErrorCode(
                    url, code
                )
            } else if (tookMs > TIMEOUT_THRESHOLD) {
                L.d(TAG, "getApiInfo ===>>>", "timeout", tookMs)
                ApiErrorTimeout(url)
            } else {
                L.d(TAG, "getApiInfo ===>>>", false)
                null
            }
        }
    }

    /**
     * Chainable log builder: each put returns the builder, map exposes the collected entries and
     * send pushes them.
     */
    abstract class BaseBuilder(internal val kind: String?) {

        abstract fun put(key: String?, any: Any?): BaseBuilder

        abstract fun put(map: HashMap<String, Any>?): BaseBuilder

        abstract fun map(): HashMap<String, Any>?

        abstract fun send()
    }

    class Builder constructor(kind: String) : BaseBuilder(kind) {
        private val mMap: HashMap<String, Any> by lazy {
            HashMap<String, Any>()
        }

        init {
            // Every log map starts with its kind entry.
            put("kind", kind)
        }

        override fun put(key: String?, any: Any?): Builder {
            // Null or empty keys and null values are skipped rather than stored.
            if (!key.isNullOrEmpty() && any != null) {
                mMap[key] = any
            }

            return this
        }

        override fun put(map: HashMap<String, Any>?): Builder {
            if (map.isNullOrEmpty()) {
                return this
            }

            map.forEach { (key, any) ->
                if (!key.isNullOrEmpty() && any != null) {
                    mMap[key] = any
                }
            }

            return this
        }

        /**
         * Returns the live map, not a copy, so later puts still show in any list that already
         * holds it.
         */
        override fun map(): HashMap<String, Any> {
            return mMap
        }

        /**
         * Wraps the single map in a one-element list, the same JSON shape the heartbeat sends, and
         * drops any exception.
         */
        override fun send() {
            try {
                send(createLogMap(mMap))
            } catch (e: Exception) {
            }
        }

        companion object {
            private val gson: Gson by lazy {
                Gson()
            }

            private fun createLogMap(m: HashMap<String, Any>): HashMap<String, String> {
                val log = gson.toJson(ArrayList<HashMap<String, Any>>(1).apply {
                    add(m)
                })

                return HashMap<String, String>(1).apply {
                    put("log", log)
                }
            }

            /**
             * Used by dealWithHeart to send all aggregated entries as one JSON array under "log".
             */
            internal fun createLogMap(list: ArrayList<HashMap<String, Any>>): HashMap<String, String> {
                val log = gson.toJson(list)
                return HashMap<String, String>(1).apply {
                    put("log", log)
                }
            }


        }
    }

    /**
     * Used when kind is null or empty: it accepts every call and produces neither a map nor a
     * request.
     */
    object EmptyBuilder : BaseBuilder(null) {

        override fun put(key: String?, any: Any?): BaseBuilder {
            return this
        }

        override fun put(map: HashMap<String, Any>?): BaseBuilder {
            return this
        }

        override fun map(): HashMap<String, Any>? {
            return null
        }

        override fun send() {

        }
    }
}
