/*
 * Records game and app play sessions as analytics events and reports play seconds per package to a
 * server, keeping unsent seconds in a persisted map. recordPlayTime builds one event map from MMKV
 * flags, a stored launch type and parsed resource-id JSON, then sends it as an app-time or
 * play-game event. unifySendGamePlayTimeAndNum turns milliseconds into seconds, banks them in
 * sendMap when no network is reported, and otherwise hands them to sendGameTime. A successful
 * fresh upload starts a retry for each banked package; a successful retry subtracts what it sent,
 * and a failed fresh upload adds its seconds to the bank.
 */
package com.meta.shadow.library.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.analytics.constant.AnalyticsKV
import com.meta.shadow.library.analytics.net.AnalyticsHttpApi
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.utils.CheckUtils
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.core.HttpCore
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.net.http.exception.HttpBaseException
import com.meta.shadow.library.resid.ResIdBean
import com.meta.shadow.library.resid.ResIdUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AnalyticsUtil {
    val gson = Gson()
    /**
     * Lets Gson rebuild the stored JSON as HashMap<String, Long> instead of a map with generic
     * number values.
     */
    private val gsonType = object : TypeToken<HashMap<String, Long>>() {}.type

    /**
     * Seconds not yet accepted by the server, keyed by package name, loaded once when the object
     * is initialised; every change below is written back to AnalyticsKV as JSON.
     */
    @Volatile
    var sendMap: HashMap<String, Long> = gson.fromJson<HashMap<String, Long>>(
        AnalyticsKV.getUploadGameTime(),
        gsonType
    )

    fun recordPlayTime(
        packageName: String, duration: String,
        appName: String, pageName: String, status: Int,
        otherMap: Map<String, Any?>?,
        json: String?, gameClickCount: Long
    ) {
        L.d("AnalyticsUtil.recordPlayTime:packageName=$packageName,duration=$duration,appName=$appName,pageName=,$pageName")
        val mmkv = MMKVManager.getGameMMKV()
        // Stays true until the write below sets it to false, so only the first recorded session of
        // a package reports isFirstPlay as yes.
        val first = mmkv.getBoolean("key_is_first_$packageName", true)
        val once = MMKVManager.once(
            "id_analytics_game",
            "key_first_launcher_game_$packageName"
        )
        // The first-install flag is written only when once returns true, copying whatever
        // first-play value was read above.
        if (once) {
            mmkv.putBoolean("key_first_install_game_$packageName", first)
        }
        mmkv.putBoolean("key_is_first_$packageName", false)
        val map: HashMap<String, Any?> = HashMap()
        map["isFirstPlay"] = if (first) "yes" else "no"
        map["packageName"] = packageName
        // A numeric duration is sent as a Long ("1500" becomes 1500L); anything else is sent as
        // the raw string.
        if (CheckUtils.isNumer(duration)) {
            map["playTime"] = duration.toLong()
        } else {
            map["playTime"] = duration
        }
        val type =
            MMKVManager.getAnalyticsMMKV().decodeString("launch_record_type_" + packageName)
        // The launch type is cleared right after it is read, so it is attached to this session's
        // event only.
        MMKVManager.getAnalyticsMMKV().encode("launch_record_type_" + packageName, "")
        map["appName"] = appName
        map["pageName"] = pageName
        map["launchType"] = type
        // The host app's own package sends only the app-time event, without a click count or
        // resource-id fields.
        if (LibBuildConfig.APP_PACKAGE_NAME == packageName) {
            Analytics.kind(AnalyticsEvent.EVENT_APP_TIME)
                .put(map)
                .send()
        } else {
            map["gameClickCount"] = gameClickCount

            // Both JSON parses come before the putAll calls, so a failure in either adds no
            // resource-id fields; channel entries overwrite page entries that share a key.
            if (!TextUtils.isEmpty(json)) {
                try {
                    val resIdBean =
                        gson.fromJson<ResIdBean>(json, ResIdBean::class.java)
                    val pageMap = ResIdUtils.getAnalicsMap(resIdBean)
                    val resIdBeanString = AnalyticsKV.getExtraResId(packageName)
                    val extraResIdBean = gson.fromJson<ResIdBean>(
                        resIdBeanString,
                        ResIdBean::class.java
                    )
                    val channelMap = ResIdUtils.getAnalicsMap(extraResIdBean, true)
                    map.putAll(pageMap)
                    map.putAll(channelMap)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // The recommend-feed event is sent only for a non-empty otherMap, while the play-game
            // event below is sent for every non-host package.
            if (otherMap != null && !otherMap.isEmpty()) {
                Analytics.kind(AnalyticsEvent.EVENT_RECORD_RECOMMEND_FEED_GAME_PLAY_TIME)
                    .put(map)
                    .put(otherMap)
                    .send()
            }
            Analytics.kind(AnalyticsEvent.EVENT_PLAY_GAME)
                .put(map)
                .send()
        }
    }


    /**
     * Returns an empty map when the stored string is empty or missing, and also when parsing
     * fails, because the variable keeps its initial empty map.
     */
    private fun getHashMap(key: String): HashMap<String, String> {
        val string = MMKVManager.getGameMMKV().getString(key, "")
        return if (TextUtils.isEmpty(string)) {
            HashMap()
        } else {
            var openGameMap = HashMap<String, String>()
            try {
                openGameMap = gson.fromJson(
                    string,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            openGameMap
        }
    }

    /**
     * Stores the whole map as one JSON string, replacing the previous value under the key.
     */
    private fun putHashMap(key: String, map: HashMap<String, String>) {
        MMKVManager.getGameMMKV().putString(key, gson.toJson(map))
    }

    fun unifySendGamePlayTimeAndNum(packageName: String, playTime: Long) {
        // Integer division drops the remainder: 2500 ms becomes 2 seconds.
        val seconds = playTime / 1000
        try {
            val connectivityManager =
                HostApp.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // With no active network the seconds join the pending total (30 banked plus 20 gives
            // 50), are persisted, and neither the upload nor the daily record runs.
            if (networkInfo == null) {
                //存储一下
                var currentPlayTime = sendMap[packageName]
                if (currentPlayTime == null) {
                    currentPlayTime = 0L
                }
                sendMap[packageName] = currentPlayTime + seconds
                AnalyticsKV.saveUploadGameTime(gson.toJson(sendMap))
                return
            }
        } catch (e: java.lang.Exception) {
            // Any exception from the connectivity lookup banks the seconds the same way and
            // returns.
            e.printStackTrace()
            //存储一下
            var currentPlayTime = sendMap[packageName]
            if (currentPlayTime == null) {
                currentPlayTime = 0L
            }
            sendMap[packageName] = currentPlayTime + seconds
            AnalyticsKV.saveUploadGameTime(gson.toJson(sendMap))
            return
        }
        // The upload runs in a coroutine, so the daily record handling below starts without
        // waiting for its result.
        sendGameTime(true, packageName, seconds)
        //然后进行其他处理
        DailyRecordTimeHelper.handleDailyGameRecord(packageName)
    }

    /**
     * The game id comes from a database lookup by package and is sent only when a row is found;
     * isNewGame is true for a fresh session and false for a retry of a banked total.
     */
    private fun sendGameTime(isNewGame: Boolean, packageName: String, time: Long) {
        GlobalScope.launch {
            var matchGameId: Long? = null
            val metaAppInfoByPkg =
                MetaDBHelper.getMetaAppInfoDao().getMetaAppInfoByPkg(packageName)
            if (metaAppInfoByPkg != null) {
                matchGameId = metaAppInfoByPkg.gid
            }
            val map: HashMap<String, String> = HashMap()
            map["packName"] = packageName
            map["second"] = time.toString()
            if (matchGameId != null) {
                map["gameId"] = matchGameId.toString()
            }
            HttpRequest.create(
                AnalyticsHttpApi.API().unifySendGamePlayTimeAndNum(map),
                HttpCore.HttpType.Analytics
            )
                .call(object : OnRequestCallback<String>() {
                    override fun onSuccess(data: String) {
                        if (!isNewGame) {
                            //旧数据,移除
                            // Only the seconds this retry sent: any added meanwhile stay pending.
                            val left = (sendMap[packageName] ?: 0L) - time
                            // Example: a retry sends 50 banked seconds while 20 more are banked,
                            // giving 70; on success 20 are left and kept, and with nothing left
                            // the key is removed.
                            if (left > 0) sendMap[packageName] = left else sendMap.remove(packageName)
                            AnalyticsKV.saveUploadGameTime(gson.toJson(sendMap))
                        } else {
                            //新游戏
                            //1.补发sendMap中其他游戏未上传的数据
                            val packageKeys: MutableSet<String> = sendMap.keys
                            // Each banked package is retried with its whole current total; this
                            // runs only after a fresh upload succeeds.
                            for (packageKey in packageKeys) {
                                val packageValue: Long = sendMap[packageKey] ?: 0L
                                sendGameTime(false, packageKey, packageValue)
                            }
                        }
                    }

                    override fun onFailed(error: HttpBaseException?) {
                        //加入等待队列
                        if (isNewGame) {
                            var currentPlayTime = sendMap[packageName]
                            if (currentPlayTime == null) {
                                currentPlayTime = 0L
                            }
                            sendMap[packageName] = currentPlayTime + time
                            AnalyticsKV.saveUploadGameTime(gson.toJson(sendMap))
                            L.e(
                                "uploadGameTime", "新游戏", "上传游戏时长失败！",
                                "所有游戏数据是" + gson.toJson(sendMap)
                            )
                        }
                    }
                })
        }
    }
}
