/*
 * Tracks foreground play time for one package and stores it as per-session records plus running
 * totals. A resume starts or continues a session and schedules a 10 s tick on the main thread.
 * Each tick and each pause add the elapsed time and write the session's cumulative playTime to the
 * database in an IO coroutine. onApplicationCreated must run first, because the other calls do
 * nothing until packageName is set and non-empty.
 */
package com.meta.shadow.library.analyticsfunc.recordtime

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.PlayRecordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RecordTimeHelper {

    private const val TAG = "RecordTimeHelper"

    private const val WHAT_LOOP = 1
    private const val DELAY_DURATION: Long = 10000 // 10s
    private const val LEAVE_GAME_THRESHOLD = 30 * 1000 // 30s

    private lateinit var packageName: String
    private var beginPlayTime = 0L
    private var lastRecordTime = 0L
    private var playTime = 0L

    private val handler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper(), HandlerCallback())
    }

    fun onApplicationCreated(packageName: String) {
        L.d(TAG, "onApplicationCreated", packageName)
        this.packageName = packageName
    }

    fun onActivityResumed() {
        if (invalidPackageName()) {
            return
        }
        L.d(TAG, "onActivityResumed", packageName)

        val curTime = System.currentTimeMillis()
        if (beginPlayTime <= 0) {
            beginPlayTime = curTime
        } else {
            // Example: pausing at 100 s and resuming at 125 s gives 25 s, which continues the
            // session; resuming at 140 s gives 40 s, which is over the 30 s threshold and starts a
            // new session.
            val interval = curTime - lastRecordTime
            if (interval > LEAVE_GAME_THRESHOLD) {
                beginPlayTime = curTime
                playTime = 0
            }
        }

        lastRecordTime = curTime

        handler.sendEmptyMessageDelayed(WHAT_LOOP, DELAY_DURATION)
    }

    fun onActivityPaused() {
        if (invalidPackageName()) {
            return
        }
        L.d(TAG, "onActivityPaused", packageName)

        handler.removeMessages(WHAT_LOOP)

        val curTime = System.currentTimeMillis()
        // Adds only the time since the last tick or resume: resume at 0, tick at 10 s and pause at
        // 14 s add 4000 ms, for 14000 in total.
        val duration = if (lastRecordTime > 0) curTime - lastRecordTime else 0L
        recordTime(duration)
    }

    private fun recordTime(time: Long) {
        lastRecordTime = System.currentTimeMillis()
        playTime += time
        updateDB(beginPlayTime, playTime)

        L.d(TAG, "recordTime", packageName, playTime)
    }

    private fun updateDB(beginPlayTime: Long, playTime: Long) {
        // The session key and total are passed as arguments, so the coroutine writes the values
        // from this call even if the fields change before it runs.
        GlobalScope.launch(Dispatchers.IO) {
            val metaAppInfoDao = MetaDBHelper.getMetaAppInfoDao()
            val metaAppInfo = metaAppInfoDao.getMetaAppInfoByPkg(packageName)

            val playRecordDao = MetaDBHelper.getPlayRecordDao()
            val playRecordInfo = playRecordDao.getRecordInfo(packageName, beginPlayTime)

            val gid = metaAppInfo?.gid ?: 0L

            // update playCount totalPlayTime
            var playCount = 0
            var duration = playTime
            // An existing record for this session means only the growth since the last write goes
            // to totalPlayTime: stored 10000 and new 14000 add 4000. A new record also raises
            // playCount by one.
            if (playRecordInfo != null) {
                duration = playTime - playRecordInfo.playTime
                playRecordInfo.playTime = playTime
                MetaDBHelper.getPlayRecordDao().updateItem(playRecordInfo)
            } else {
                playCount = 1
                val item = PlayRecordEntity(
                    gid = gid,
                    packageName = packageName,
                    beginPlayTime = beginPlayTime,
                    playTime = playTime
                )
                MetaDBHelper.getPlayRecordDao().insertItem(item)
            }

            if (metaAppInfo != null) {
                metaAppInfo.playCount = metaAppInfo.playCount + playCount
                metaAppInfo.totalPlayTime = metaAppInfo.totalPlayTime + duration
                MetaDBHelper.getMetaAppInfoDao().updateItem(metaAppInfo)
            }
        }
    }

    private class HandlerCallback : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == WHAT_LOOP) {
                L.d(TAG, "loop")
                recordTime(DELAY_DURATION)
                // Rescheduling here keeps the tick running every 10 s until onActivityPaused
                // removes the message.
                handler.sendEmptyMessageDelayed(WHAT_LOOP, DELAY_DURATION)
                return true
            }
            return false
        }
    }

    private fun invalidPackageName(): Boolean {
        // Checking isInitialized avoids the exception that reading the lateinit field would throw
        // before onApplicationCreated.
        return if (::packageName.isInitialized) packageName.isEmpty() else true
    }
}
