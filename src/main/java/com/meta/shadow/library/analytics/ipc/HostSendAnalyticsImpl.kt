/*
 * Host-side implementation of IHostSendAnalytics that rebuilds an Event from the received kind and
 * desc and sends it with its params through Analytics.
 */
package com.meta.shadow.library.analytics.ipc

import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.Event

object HostSendAnalyticsImpl {

    private object Imp : IHostSendAnalytics {
        override fun send(
            kind: String, desc: String, params: HashMap<String, Any>
        ): Boolean {
            L.d("anxin_host_analytic", kind, desc, params)
            Analytics.send(Event(kind, desc), params)
            // Always reports success, whatever Analytics.send does.
            return true
        }
    }

    @JvmStatic
    fun send(
        kind: String, desc: String, params: HashMap<String, Any>
    ): Boolean = Imp.send(kind, desc, params)
}
