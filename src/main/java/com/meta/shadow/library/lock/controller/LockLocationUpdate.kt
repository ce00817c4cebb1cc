/*
 * Sends the current LocationUtil snapshot to analytics with a source code. Only when both
 * coordinates are non-blank are they saved through LockUtil, and "success" is posted to the
 * caller's LiveData.
 */
package com.meta.shadow.library.lock.controller

import androidx.lifecycle.MutableLiveData
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.utils.LocationUtil
import com.meta.shadow.library.lock.utils.LockUtil

/**
 * 上报定位结果，定位有效时保存并通知 [locationLiveData]
 */
internal suspend fun updateLocationResult(locationLiveData: MutableLiveData<in String>) {
    val locations = LocationUtil.locations
    // Source 1 means an empty map; nothing is saved or posted.
    if (locations.isEmpty()) {
        Analytics
            .kind(AnalyticsEvent.EVENT_LOCK_LOCATION_RESULT)
            .put("source", 1)
            .send()
        return
    }
    val lat = locations["latitude"]
    val lon = locations["longitude"]
    // Both values present gives source 3 plus the save. Either one blank or missing falls through
    // to source 2, sending the raw map with no save or post.
    if (!lat.isNullOrBlank() && !lon.isNullOrBlank()) {
        Analytics
            .kind(AnalyticsEvent.EVENT_LOCK_LOCATION_RESULT)
            .put("source", 3)
            .put(locations)
            .send()
        L.d("LockController", "updateLocation.lat=$lat,lon=$lon")
        LockUtil.saveLocation(lat, lon)
        locationLiveData.postValue("success")
    } else {
        Analytics
            .kind(AnalyticsEvent.EVENT_LOCK_LOCATION_RESULT)
            .put("source", 2)
            .put(locations)
            .send()
    }
}
