/*
 * Tracks how long each package has been played today and sends an analytics event the first time
 * that daily total passes each fixed landmark. handleDailyGameRecord reads today's play records
 * from the database on an IO coroutine and merges them into a per-package list kept as JSON in
 * AnalyticsKV. It then sums that list and calls sendDailyRecordTime for every newly passed
 * landmark; that method adds whether today is the package's first day of play. Both stored maps
 * are read, changed and rewritten whole on every save. The daily map is cleared when the object
 * initializes and UseDaysUtil.isNewDay() reports true.
 */
package com.meta.shadow.library.analytics

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.analytics.constant.AnalyticsKV
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.PlayRecordEntity
import com.meta.shadow.library.common.utils.DateUtils
import com.meta.shadow.library.common.utils.UseDaysUtil
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DailyRecordTimeHelper {
    /**
     * One play session copied from a database record: its start time and its play time, in the
     * same millisecond units as the landmarks.
     */
    data class GameRecordBean(var beginPlayTime: Long, var playTime: Long)  : Serializable

    /**
     * landmark is the largest threshold already reported today for this package; 0 means none has
     * been reported yet.
     */
    data class DailyTimeData(var recordList: ArrayList<GameRecordBean>, var landmark: Long) : Serializable

    private const val SECOND = 1000L

    private const val MINUTE = 60 * SECOND

    /**
     * Thresholds in milliseconds, in ascending order, from 1 to 120 minutes; the landmark loop
     * depends on this order because it raises landmark as it goes.
     */
    private val playTimeLandmarks = listOf(
        MINUTE,
        MINUTE * 3,
        MINUTE * 5,
        MINUTE * 10,
        MINUTE * 30,
        MINUTE * 60,
        MINUTE * 120,
    )

    private val gson: Gson by lazy {
        Gson()
    }


    /**
     * Runs once, on first access of the object, before any record is read.
     */
    init {
        if (UseDaysUtil.isNewDay()) {
            /**
             * 超过一天清除一次
             */
            AnalyticsKV.savePlayTime(null)
        }
    }


    private fun getDailyGameRecord(): HashMap<String, DailyTimeData> {
        return try {
            val playTime = AnalyticsKV.getPlayTime()
            if (playTime != null) {
                gson.fromJson(playTime, object : TypeToken<HashMap<String, DailyTimeData>>() {}.type)
            } else {
                HashMap()
            }
        } catch (e: Exception) {
            L.e("game_daily_play_time 出错了", e)
            AnalyticsKV.savePlayTime(null)
            HashMap()
        }
    }

    private fun getFirstPlayDate(): HashMap<String, Long> {
        return try {
            val firstPlayTime = AnalyticsKV.getFirstPlayTime()
            if (firstPlayTime != null) {
                gson.fromJson(firstPlayTime, object : TypeToken<HashMap<String, Long>>() {}.type)
            } else {
                HashMap()
            }
        } catch (e: Exception) {
            L.e("game_daily_play_time 出错了", e)
            AnalyticsKV.saveFirstPlayTime(null)

            HashMap()
        }
    }

    private fun saveDailyGameRecord(packageName: String, data: DailyTimeData) {
        val dailyGameRecord = getDailyGameRecord()
        dailyGameRecord[packageName] = data
        AnalyticsKV.savePlayTime(gson.toJson(dailyGameRecord))
    }

    private fun saveFirstPlayDate(packageName: String, date: Long) {
        val firstPlayDates = getFirstPlayDate()
        firstPlayDates[packageName] = date
        AnalyticsKV.saveFirstPlayTime(gson.toJson(firstPlayDates))
    }

    /**
     * Local state is read on the caller's thread; the database query, merge, events and save all
     * run later on the IO coroutine.
     */
    fun handleDailyGameRecord(packageName: String) {
        var recordTime = 0L
        val dailyGameRecord = getDailyGameRecord()
        val daily = dailyGameRecord[packageName]
            ?: DailyTimeData(ArrayList(), 0L)
        L.d("game_daily_play_time 本次存的所有信息", daily)
        GlobalScope.launch(Dispatchers.IO) {
            val recordInfo: List<PlayRecordEntity>? =
                MetaDBHelper.getPlayRecordDao().getRecordInfos(
                    packageName,
                    DateUtils.getToday0Mills(),
                    System.currentTimeMillis()
                )
            if (recordInfo == null || recordInfo.isEmpty()) {
                return@launch
            }
            L.d("game_daily_play_time 数据库查的今天时长", recordInfo)
            L.d("game_daily_play_time 本地存的时长", daily.recordList)
            // When the database has as many sessions as the local list and its last one grew, only
            // that last session's time is updated, as for a session still in progress. Otherwise
            // every database row that is past the end of the local list, or whose start time
            // differs from the local row at the same index, is appended. For example, local [A]
            // and database [A, B] gives [A, B].
            if (recordInfo.size == daily.recordList.size && recordInfo.last().playTime > daily.recordList.last().playTime) {
                // record time 变更
                L.d("game_daily_play_time 数据库更新了最后的时长，咱也更新")
                daily.recordList.last().playTime = recordInfo.last().playTime
            } else {
                // recordInfo 变更
                recordInfo.forEachIndexed { i, recordEntity ->
                    if (i >= daily.recordList.size || recordEntity.beginPlayTime != daily.recordList[i].beginPlayTime) {
                        L.d("game_daily_play_time 数据库数据更多，咱也更新", i, daily.recordList.size)
                        daily.recordList.add(
                            GameRecordBean(
                                recordEntity.beginPlayTime,
                                recordEntity.playTime
                            )
                        )
                    }
                }
            }

            for (bean in daily.recordList) {
                recordTime += bean.playTime
            }
            L.d("game_daily_play_time 本次计算时长", recordTime)
            L.d("game_daily_play_time 本地更新保存的时长", daily.recordList)

            // Worked example: landmark is 3 min (180000) and the total is 11 min (660000). Both 5
            // and 10 min fall in 180001..660000, so two events are sent, in that order, and
            // landmark ends at 10 min.
            playTimeLandmarks.forEach {
                if (it in (daily.landmark + 1L..recordTime)) {
                    L.d("game_daily_play_time 边界线", it, daily.landmark, recordTime)
                    daily.landmark = it
                    // The game id is taken from the first of today's records.
                    sendDailyRecordTime(packageName, recordInfo[0].gid, daily.landmark)
                }
            }
            saveDailyGameRecord(packageName, daily)
        }
    }

    private fun sendDailyRecordTime(
        packageName: String,
        gameId: Long,
        landmarkCompletion: Long
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val recordInfo: List<PlayRecordEntity>? =
                MetaDBHelper.getPlayRecordDao().getRecordInfo(packageName)
            if (recordInfo == null) {
                return@launch
            }
            val firstTime = isFirstDayPlay(packageName)
            L.d("game_daily_play_time 是否第一次", firstTime)

            Analytics.kind(AnalyticsEvent.EVENT_GAME_DAILY_PLAY_TIME)
                .put("packageName", packageName)
                .put("gameId", gameId)
                .put("isFirstTime", firstTime)
                .put("landmark", landmarkCompletion / MINUTE)
                .send()
        }
    }


    /**
     * With no stored first date, returns true and stores the start time of the package's first
     * daily session, if one exists. Once a date is stored, returns true only while
     * DateUtils.isSameDay matches it against the current time.
     */
    private fun isFirstDayPlay(packageName: String): Boolean {
        val firstPlayDate = getFirstPlayDate()[packageName]
        L.d("game_daily_play_time 判断是否第一天，存储信息", getFirstPlayDate())
        return if (firstPlayDate == null) {
            val daily = getDailyGameRecord()[packageName]
            if (daily != null) {
                val gameRecordBean = daily.recordList[0]
                saveFirstPlayDate(packageName, gameRecordBean.beginPlayTime)
            }
            true
        } else {
            DateUtils.isSameDay(firstPlayDate, System.currentTimeMillis())
        }
    }

}
