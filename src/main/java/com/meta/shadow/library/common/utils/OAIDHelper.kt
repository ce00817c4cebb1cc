/*
 * Starts OAID retrieval through JLibrary and MiitHelper, and keeps the OAID value in CommonKV
 * through a delegating property.
 */
package com.meta.shadow.library.common.utils

import com.bun.miitmdid.core.JLibrary
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.constant.CommonKV

object OAIDHelper {

    fun init() {
        // Any Throwable is caught and only printed, so init never throws to its caller.
        try {
            // 获取oaid
            JLibrary.InitEntry(HostApp.context)
            MiitHelper.acquireOaId(HostApp.context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    var OAID: String
        get() = CommonKV.getOAID()
        set(oaid) = CommonKV.saveOAID(oaid)
}
