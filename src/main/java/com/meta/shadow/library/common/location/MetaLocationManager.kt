package com.meta.shadow.library.common.location

import com.meta.shadow.library.common.utils.LocationUtil
import org.json.JSONObject

object MetaLocationManager {
    /** The last known location as JSON text, or null when it is unknown. */
    fun getLocationJsonStr(): String? = LocationUtil.locations.takeIf { it.isNotEmpty() }?.let { JSONObject(it).toString() }
}
