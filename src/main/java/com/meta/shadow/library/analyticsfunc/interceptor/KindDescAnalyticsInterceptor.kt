/*
 * Adds a kindDesc param built from the event description, suffixed with the appName param when
 * that key exists: desc "start" with appName "X" gives "start-X". Events lacking a kind or a
 * description are left unchanged.
 */
package com.meta.shadow.library.analyticsfunc.interceptor

import android.text.TextUtils
import com.meta.shadow.library.analytics.AnalyticsChain
import com.meta.shadow.library.analytics.AnalyticsInterceptor

class KindDescAnalyticsInterceptor : AnalyticsInterceptor {

    override fun intercept(chain: AnalyticsChain) {
        val params = chain.params()

        val event = chain.kind()
        var kindDesc = event.desc
        if (TextUtils.isEmpty(event.kind) || TextUtils.isEmpty(kindDesc)) {
            return
        }

        if (params.containsKey("appName")) {
            kindDesc = kindDesc + "-" + params["appName"] as String?
        }

        params["kindDesc"] = kindDesc
    }

}
