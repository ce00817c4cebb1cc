/*
 * IPC contract bound to provider H, with HostSendAnalyticsImpl as its implementation, for
 * forwarding an event's kind, desc and params.
 */
package com.meta.shadow.library.analytics.ipc

import com.meta.shadow.library.ipc.annotation.IPCService
import com.meta.shadow.library.ipc.annotation.ProviderUri

@IPCService(
    provider = ProviderUri.H, implClazz = HostSendAnalyticsImpl::class
)
interface IHostSendAnalytics {

    fun send(kind: String, desc: String, params: HashMap<String, Any>): Boolean
}
