package com.meta.shadow.library.common.utils

import android.content.Context
import android.location.LocationManager
import com.meta.shadow.library.common.base.HostApp

object LocationUtil {
    /** The device's newest last known location ("latitude", "longitude"), empty when none can be read. */
    val locations: Map<String, String?>
        get() {
            val lm = HostApp.context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return emptyMap()
            val last = try {
                lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
            } catch (e: SecurityException) {
                null
            } ?: return emptyMap()
            return mapOf("latitude" to last.latitude.toString(), "longitude" to last.longitude.toString())
        }
}
