/*
 * Tracks each game launch as a start and end pair and reports launch analytics. launchStart sends
 * two start events and stores, per package in the analytics MMKV, the start time and whether the
 * launch was hot or cold. launchEnd reads those keys, sends the elapsed time, and clears the
 * stored time, so a second launchEnd without a new launchStart sends nothing. getResIdMap flattens
 * the resource-id JSON, plus the extra resource id saved for the package in MetaKV, into analytics
 * fields. For a given package, launchStart must run before launchEnd.
 */
package com.meta.shadow.library.analyticsfunc.helper

import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.AnalyticsUtil
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.ext.runOnMainThread
import com.meta.shadow.library.common.ext.toast
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.mmkv.MetaKV
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.resid.ResIdBean
import com.meta.shadow.library.resid.ResIdUtils

object LaunchAnalyticsHelper {

    fun launchStart(pkgName: String, isAlive: Boolean, residBean: ResIdBean?) {
        Analytics.kind(AnalyticsEvent.EVENT_START_LAUNCH)
            .put("launchType", if (isAlive) "hotLaunch" else "coldLaunch")
            .put("packageName", pkgName)
            .send()

        // The bean is turned into JSON so that the same map builder serves both this call and
        // launchEnd.
        val jsonString = AnalyticsUtil.gson.toJson(residBean)
        val resIdMap = getResIdMap(jsonString, pkgName)
        Analytics.kind(AnalyticsEvent.EVENT_START_LAUNCH_GAME)
            .put("packageName", pkgName)
            .put("launchType", if (isAlive) "hotLaunch" else "coldLaunch")
            .put(resIdMap)
            .send()
        // Keys end with the package name, so launches of different games are timed independently.
        MMKVManager.getAnalyticsMMKV()
            .encode("launch_record_time_$pkgName", System.currentTimeMillis())

        MMKVManager.getAnalyticsMMKV()
            .encode("launch_record_type_$pkgName", if (isAlive) "hotLaunch" else "coldLaunch")
    }


    fun launchEnd(packageName: String, json: String?) {
        val launchRecordTime =
            MMKVManager.getAnalyticsMMKV().decodeLong("launch_record_time_$packageName")
        val launchRecordType =
            MMKVManager.getAnalyticsMMKV().decodeString("launch_record_type_$packageName")
        // A zero time means no launchStart is pending, or its time was already used, so nothing is
        // sent.
        if (launchRecordTime == 0L) {
            return
        }
        // The time is cleared before sending so each start yields at most one launch event; for
        // example, a start at 1,000 ms and an end at 3,500 ms give a launchTime of 2,500.
        MMKVManager.getAnalyticsMMKV().encode("launch_record_time_$packageName", 0L)
        Analytics.kind(AnalyticsEvent.EVENT_LAUNCH)
            .put("packageName", packageName)
            .put("launchTime", System.currentTimeMillis() - launchRecordTime)
            .put("launchType", launchRecordType)
            .send()


        // The success event needs resource ids, so without JSON only the plain launch event is
        // sent.
        if (json.isNullOrEmpty()) {
            return
        }
        val resIdMap = getResIdMap(json, packageName)
        Analytics.kind(AnalyticsEvent.EVENT_LAUNCH_GAME_SUCCESS)
            .put("packageName", packageName)
            .put("launchTime", System.currentTimeMillis() - launchRecordTime)
            .put("launchType", launchRecordType)
            .put(resIdMap)
            .send()
        // Debug builds also show a toast, posted to the main thread.
        if (LibBuildConfig.DEBUG) {
            runOnMainThread {
                HostApp.context.toast("拉起游戏成功")
            }
        }

    }

    /**
     * Show fields are added first and download fields second, so a key present in both ends with
     * the download value. Every putAll runs only after all parsing, so any exception returns an
     * empty map.
     */
    private fun getResIdMap(
        resIdJson: String?,
        pkgName: String?
    ): HashMap<String, Any> {
        val resIdMap = HashMap<String, Any>()
        if (!resIdJson.isNullOrEmpty()) {
            try {
                val resIdBean = AnalyticsUtil.gson.fromJson(
                    resIdJson,
                    ResIdBean::class.java
                )

                val showMap = ResIdUtils.getAnalicsMap(resIdBean)

                // The extra id is read under the EXTRA_RES_ID prefix joined with the package name
                // and mapped with the download flag set to true.
                val extraResIdJson =
                    MetaKV.getString(ResIdBean.getEXTRA_RES_ID() + pkgName)
                val extraResIdBean = AnalyticsUtil.gson.fromJson(
                    extraResIdJson,
                    ResIdBean::class.java
                )

                val downloadMap = ResIdUtils.getAnalicsMap(extraResIdBean, true)

                resIdMap.putAll(showMap)
                resIdMap.putAll(downloadMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resIdMap
    }
}
