package com.meta.shadow.library.common.utils

import android.content.Context
import com.bun.miitmdid.core.JLibrary

/** Asks the OAID SDK for the device's OAID and keeps it (OAIDHelper.OAID) once it has one. */
object MiitHelper {
    fun acquireOaId(context: Context) {
        val oaid = JLibrary.getOAID(context)
        if (!oaid.isNullOrEmpty()) OAIDHelper.OAID = oaid
    }
}
