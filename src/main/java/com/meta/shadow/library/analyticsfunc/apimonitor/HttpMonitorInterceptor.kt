/*
 * Measures every OkHttp call that passes through this interceptor and reports slow or failing
 * calls to analytics. intercept times the call and sorts it as normal, delayed or error. It passes
 * the full URL, code and duration to ApiMonitor.triggerMonitor, then passes a scheme, host, port
 * and path string to recordRequest. recordRequest drops push requests, drops everything while the
 * stored flag in UrlRecordUtil is off, and drops normal results, then sends the rest as a delay or
 * error event. If the call itself throws, the failure is recorded as an error and the exception is
 * rethrown.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class HttpMonitorInterceptor : Interceptor {

    companion object {
        /**
         * Values sent as requestResult; STATE_ERROR is 0, so the literal 0 on the exception path
         * reports an error.
         */
        private const val STATE_NORMAL = 1
        private const val STATE_ERROR = 0
        private const val STATE_DELAY = 2


        private const val RECORD_EXCEPT_COUNT = 10
        private const val RECORD_INTERVAL = 5
        private const val RECORD_MAX_COUNT = 10

    }

    /**
     * 上次监听时间
     */
    private var lastRecordTime: Long = 0

    /**
     * 记录监听
     */
    private val records: MutableList<MutableMap<String, Any>> = ArrayList()

    /**
     * 记录总数
     */
    private val recordCount = AtomicInteger(0)


    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url()
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(chain.request())
        } catch (e: Exception) {
            val requestUrl: String =
                url.scheme().toString() + "://" + url.host() + ":" + if (url.port() != 80 && url.port() != 443) {
                    url.port().toString() + ""
                } else {
                    ""
                } + url.encodedPath()
            // A failed call is recorded with zero duration and code and the exception message as
            // extra; rethrowing keeps the failure visible to the caller.
            recordRequest(requestUrl, 0, 0, 0, e.message)
            throw e
        }
        val durationMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val code = response.code()
        // Delay is checked first, so a 600 ms call returning 500 counts as delayed, a 100 ms call
        // returning 404 as an error, and a 100 ms call returning 200 as normal.
        val status = if (durationMillis > 500) {
            STATE_DELAY
        } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR || code == HttpURLConnection.HTTP_BAD_GATEWAY ||
            code == HttpURLConnection.HTTP_NOT_FOUND || durationMillis > 500
        ) {
            STATE_ERROR
        } else {
            STATE_NORMAL
        }

        // Monitor failures are caught and printed so they never replace the real response.
        try {
            ApiMonitor.triggerMonitor(url.toString(), code, durationMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val requestUrl: String =
            url.scheme().toString() + "://" + url.host() + ":" + if (url.port() != 80 && url.port() != 443) {
                url.port().toString() + ""
            } else {
                ""
            } + url.encodedPath()
        recordRequest(requestUrl, durationMillis, status, code, "")
        return response
    }


    private fun recordRequest(
            requestUrl: String, duration: Long, requestResult: Int, responseCode: Int, extra: String?
    ) {
        //推送请求不加入统计
        if (requestUrl.contains("push.host.example")){
            return
        }
        // Reporting stays off unless true was saved through UrlRecordUtil.saveRecord.
        if (!UrlRecordUtil.isRecord()) {
            return
        }
        if (requestResult==STATE_NORMAL){
            return
        }
        val map: MutableMap<String, Any?> = HashMap()
        map["requestUrl"] = requestUrl
        map["duration"] = duration
        map["requestResult"] = requestResult
        map["responseCode"] = responseCode
        map["extra"] = extra
        // Status 2 goes to the delay event, and the only other status that reaches here, 0, goes
        // to the URL error event.
        Analytics.kind(if (requestResult == STATE_DELAY) AnalyticsEvent.EVENT_URL_DELAY_ERROR else AnalyticsEvent.EVENT_URL_ERROR)
                .put(map)
                .send()
    }


}
