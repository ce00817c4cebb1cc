/*
 * Queues analytics events in a local database and uploads them in batches from a dedicated handler
 * thread. handleChain stores each event and returns false when the caller should send it directly
 * instead. When the stored count reaches limit, handleChain wakes the sender: by a handler message
 * in the main process, or by a broadcast that Receiver picks up. start posts an init message,
 * which starts a loop: poll the network, then on each interval read up to maxSendLimit rows, drop
 * stale ones, upload the rest as one JSON field, and delete or flag the rows depending on the
 * result. All timing and thresholds live in this object's fields, set through chainable setters.
 */
package com.meta.shadow.library.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import com.google.gson.Gson
import com.meta.core.proxy.MetaCoreProxy
import com.meta.core.proxy.XSafe
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.net.AnalyticsHttpApi
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.ext.tryCatch
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.AnalyticsChainEntity
import com.meta.shadow.library.common.utils.ProcessUtil
import com.meta.shadow.library.common.utils.StorageUtils
import com.meta.shadow.library.net.http.core.HttpCore
import com.meta.shadow.library.net.http.core.HttpRequest
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.TimeoutException

/**
 * Handler callback whose scheduling all runs on the thread created by start. getCheckAnalyticsMsg
 * needs handler to exist, so start must run before anything posts check messages.
 */
object AnalyticsSendStrategy : Handler.Callback {
    private lateinit var handler: Handler


    /**
     * 进程启动时间，用于计算启动后前10分钟内的检测间隔
     */
    private val initTimestamp = SystemClock.elapsedRealtime()


    private var directSendDuration = (10 * 1000 * 60).toLong()

    /**
     * Row-count threshold. needSend treats any count at or above it as due, whatever the time
     * since the last send. With the default 60, the 60th stored row triggers an immediate check.
     */
    private var limit = 60L
    /**
     * Maximum number of rows read per batch. It is computed once from the initial limit (60 * 2 =
     * 120), so calling setSendLimitCount later does not change it.
     */
    private var maxSendLimit = limit * 2
    /**
     * Interval between send checks once the first ten minutes have passed.
     */
    private var duration = 60000L
    /**
     * Optional predicate for network availability; when it is null, isNetValid treats the network
     * as available.
     */
    private var netValidCheck: (() -> Boolean)? = null
    fun setCheckNetValid(netValidCheck: (() -> Boolean)?) = apply {
        this.netValidCheck = netValidCheck
    }

    /**
     * Wall-clock time of the last batch. It starts at 0, so the first needSend call is always due
     * on elapsed time.
     */
    private var lastSendAnalyticsTime = 0L

    /**
     * 没有网络的轮询检测间隔
     */
    private var withoutNetCheckDuration: Long = 1000 * 60

    fun setDirectSendDuration(directSendDuration: Long) = apply {
        this.directSendDuration = directSendDuration
    }

    fun setSendLimitCount(sendLimit: Long) = apply {
        this.limit = sendLimit
    }

    fun setMaxSendLimit(sendLimit: Long) = apply {
        this.maxSendLimit = sendLimit
    }

    fun setSendDuration(duration: Long) = apply {
        this.duration = duration
    }


    fun setWithoutNetCheckDuration(duration: Long) = apply {
        this.withoutNetCheckDuration = duration
    }

    /**
     * Message codes dispatched by handleMessage. The action string below is shared by Receiver's
     * filter and the broadcast sent in handleChain.
     */
    private const val MSG_WHAT_INIT = 1
    private const val MSG_WHAT_CHECK_NET_VALID = 2
    private const val MSG_WHAT_CHECK_ANALYTICS_NEED_SEND = 3
    private const val INTENT_FILTER_ACTION = "analytics_send_intent_filter_action"
    private const val TAG = "AnalyticsSendStrategy"

    /**
     * Repeated calls reuse the existing thread and handler, but each call posts INIT again, which
     * restarts the loop.
     */
    fun start() {
        if (!::handler.isInitialized) {
            val handlerThread =
                HandlerThread("send-analytics-thread")
            handlerThread.start()
            handler = Handler(
                handlerThread.looper, this
            )
        }
        handler.sendEmptyMessage(MSG_WHAT_INIT)
    }

    private fun isNetValid(): Boolean {
        val netValid = netValidCheck?.invoke() ?: true
        L.d(TAG, "isNetValid", netValid)
        return netValid
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MSG_WHAT_INIT -> {
                // Lets handleChain running in another process wake this loop by broadcasting
                // INTENT_FILTER_ACTION.
                HostApp.context.registerReceiver(
                    Receiver,
                    IntentFilter(INTENT_FILTER_ACTION)
                )
                // Clears every pending message before starting, so a repeated start does not leave
                // two polling chains queued.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessage(MSG_WHAT_CHECK_NET_VALID)
                return true
            }

            MSG_WHAT_CHECK_ANALYTICS_NEED_SEND -> {
                // arg1 == 1 marks a loop message that must reschedule itself; 0 marks a one-off
                // trigger.
                checkAnalyticsNeedSend(msg?.arg1 == 1)
                return true
            }

            MSG_WHAT_CHECK_NET_VALID -> {
                checkNetValid()
                return true
            }
        }
        return false
    }

    fun getCheckAnalyticsMsg(fromLoop: Boolean) =
        handler.obtainMessage(MSG_WHAT_CHECK_ANALYTICS_NEED_SEND)
            .apply { arg1 = if (fromLoop) 1 else 0 }

    /**
     * With a valid network, hands control to the send loop; otherwise polls again after
     * getCheckNetValidDuration.
     */
    private fun checkNetValid() {
        L.d(TAG, "checkNetValid")
        if (isNetValid()) {
            handler.sendMessage(getCheckAnalyticsMsg(true))
        } else {
            handler.sendEmptyMessageDelayed(
                MSG_WHAT_CHECK_NET_VALID, getCheckNetValidDuration()
            )
        }
    }

    private fun checkAnalyticsNeedSend(fromLoop: Boolean) {
        L.d(TAG, "checkAnalyticsNeedSend")
        // Without network, falls back to network polling and leaves the database untouched.
        if (isNetValid()) {   //没网不删数据库
            // Pending network polls are dropped because send checks now drive the loop.
            handler.removeMessages(MSG_WHAT_CHECK_NET_VALID)
            var analyticsChain: MutableList<AnalyticsChainEntity>? = null
            val needSend = needSend()
            if (needSend) {
                try {
                    analyticsChain =
                        MetaDBHelper.getAnalyticsChainDao().getAnalyticsChain(maxSendLimit)?.toMutableList()
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            if (needSend && !analyticsChain.isNullOrEmpty()) {//有待发送的埋点时立即发送，并安排下一次检测
                // Removing queued checks before rescheduling keeps only one loop message pending,
                // even when a one-off trigger caused this send. The send time is recorded before
                // the upload, so a failed upload still waits a full interval unless the count
                // reaches limit.
                handler.removeMessages(MSG_WHAT_CHECK_ANALYTICS_NEED_SEND)
                handler.sendMessageDelayed(getCheckAnalyticsMsg(true), getSendDuration())
                lastSendAnalyticsTime = System.currentTimeMillis()
                send(analyticsChain)
            } else {
                // A one-off trigger that finds nothing to send ends here; only loop messages
                // reschedule, which keeps extra chains from forming.
                if (fromLoop) {
                    handler.sendMessageDelayed(getCheckAnalyticsMsg(true), getSendDuration())
                }
            }
        } else {
            handler.sendEmptyMessageDelayed(
                MSG_WHAT_CHECK_NET_VALID,
                getCheckNetValidDuration()
            )  //重试无网
        }
    }


    /**
     * 启动后前10分钟5秒一次网络检查，之后按 [withoutNetCheckDuration] 间隔检查
     */
    private fun getCheckNetValidDuration(): Long {
        // Uses time since this object was initialized. For example, 3 minutes in it returns 5000;
        // 11 minutes in it returns withoutNetCheckDuration (60000 by default).
        return if (SystemClock.elapsedRealtime() - initTimestamp >= 1000 * 60 * 10) {
            withoutNetCheckDuration
        } else {
            1000 * 5
        }
    }

    /**
     * 启动后前10分钟5秒一次数据检查，之后按 [duration] 间隔检查
     */
    private fun getSendDuration(): Long {
        // Same split as getCheckNetValidDuration. For example, 3 minutes in it returns 5000; 11
        // minutes in it returns duration.
        return if (SystemClock.elapsedRealtime() - initTimestamp >= 1000 * 60 * 10) {
            duration
        } else {
            1000 * 5   //5秒
        }
    }

    /**
     * succeed is true only for a non-null, successful HTTP response. The timeout flag is set only
     * from an exception that isTimeOutError accepts.
     */
    private class Result(val succeed: Boolean, timeOut: Boolean) {
        private val timedOut: Boolean = timeOut
        fun isTimeOut(): Boolean {
            return timedOut
        }
    }

    /**
     * Splits the batch by backlog age, deletes stale rows, uploads the rest, then deletes them on
     * success or marks them for retry on failure.
     */
    private fun send(analyticsChain: MutableList<AnalyticsChainEntity>) {
        val deleteList = mutableListOf<AnalyticsChainEntity>()
        val sendList = mutableListOf<AnalyticsChainEntity>()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val timeMillis = System.currentTimeMillis()
        analyticsChain.forEach {
            val backlogTime = getBacklogTime(elapsedRealtime, timeMillis, it)
            // 48 * 3600 * 1000 = 172,800,000 ms. Rows at least this old are deleted without being
            // sent.
            if (backlogTime >= 48 * 3600 * 1000) {  //48个小时就不补偿发送了
                deleteList.add(it)
            } else {
                sendList.add(it)
            }
        }
        if (deleteList.isNotEmpty()) {
            tryCatch {
                MetaDBHelper.getAnalyticsChainDao().syncDeleteItems(deleteList)
            }
        }
        if (sendList.isEmpty()) {
            // If every row was stale but many remain, a one-off check after 1 s drains the next
            // batch.
            if (getAnalyticsCount() >= limit) {
                handler.sendMessageDelayed(getCheckAnalyticsMsg(false), 1000L)
            }
            return
        }

        //批量发送 analyticsChain
        // 转换格式
        val params =
            createLogMap(sendList, elapsedRealtime, timeMillis)
        // 发送
        val result = syncRequest(params)
        L.d(TAG, "send", "syncRequest=", result)
        // On a timeout, rows that had already failed once are deleted and removed from sendList.
        // The rows that remain are flagged for retry below.
        if (result.isTimeOut()) {  //超时重试发送丢弃
            val iterator = sendList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.retrySend) {
                    iterator.remove()
                    tryCatch {
                        MetaDBHelper.getAnalyticsChainDao().syncDeleteItem(next)
                    }
                }
            }
        }
        if (result.succeed) {
            tryCatch {
                MetaDBHelper.getAnalyticsChainDao().syncDeleteItems(sendList)
            }
        } else {
            // Flagged rows are marked kind_is_retry_send in the next payload, and they are deleted
            // if they later time out again.
            sendList.forEach {
                it.retrySend = true
            }
            tryCatch {
                MetaDBHelper.getAnalyticsChainDao().syncUpdateItems(sendList)
            }
        }

        //还有需发送的数据
        if (result.succeed && getAnalyticsCount() >= limit) {
            handler.sendMessageDelayed(getCheckAnalyticsMsg(false), 1000L)
        }
    }

    /**
     * A null or unsuccessful response counts as a plain failure, not a timeout. Non-IO throwables
     * are also classified by isTimeOutError.
     */
    private fun syncRequest(params: HashMap<String, String>): Result {
        return try {
            val syncRawResponse: Response<*>? =
                HttpRequest.create(
                    AnalyticsHttpApi.API().pushAnalytics(params),
                    HttpCore.HttpType.Analytics
                ).sync()
            L.d(
                TAG, "syncRequest", ",result response",
                syncRawResponse?.isSuccessful, syncRawResponse?.code(), syncRawResponse
            )
            Result(
                syncRawResponse != null && syncRawResponse.isSuccessful,
                false
            )
        } catch (e: IOException) {
            e.printStackTrace()
            Result(
                false,
                isTimeOutError(e)
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            Result(
                false,
                isTimeOutError(e)
            )
        }
    }

    /**
     * ConnectException also counts as a timeout, as does any message containing "timeout" in any
     * letter case.
     */
    private fun isTimeOutError(throwable: Throwable): Boolean {
        return throwable is TimeoutException
                || throwable is SocketTimeoutException
                || throwable is ConnectException
                || throwable.message?.contains("timeout", true) == true
    }

    /**
     * Rows with a null or empty map are skipped. The extra keys are written into each entity's own
     * map before the whole list is serialized as a JSON array under the single key "log".
     */
    private fun createLogMap(
        analyticsChain: MutableList<AnalyticsChainEntity>,
        elapsedRealtime: Long,
        timeMillis: Long
    ): HashMap<String, String> {

        val logList = mutableListOf<HashMap<String, Any>>()
        analyticsChain.forEach {
            val logMap = it.map
            if (logMap.isNullOrEmpty()) return@forEach
            logMap["kind_backlog_time"] = getBacklogTime(elapsedRealtime, timeMillis, it)
            logMap["kind_event_id"] = it.eventId
            if (it.retrySend) logMap["kind_is_retry_send"] = it.retrySend
            logList.add(logMap)
        }
        val params = Gson().toJson(logList)
        val log = HashMap<String, String>()
        log["log"] = params
        return log
    }

    /**
     * Normally the backlog is current elapsedRealtime minus the stored value. When the stored
     * value is larger, the wall-clock difference is used instead. For example, with now at 5000
     * elapsed and 1,000,000 ms, and stored values of 900000 elapsed and 400,000 ms, the result is
     * 5000 - (5000 - 600000) = 600000.
     */
    private fun getBacklogTime(
        elapsedRealtime: Long,
        timeMillis: Long,
        it: AnalyticsChainEntity
    ): Long {
        return elapsedRealtime -
                if (elapsedRealtime - it.elapsedRealtime < 0) {  //记录的 elapsedRealtime 比当前大时，改用时间戳推算
                    elapsedRealtime - (timeMillis - it.timeStamp)
                } else {
                    it.elapsedRealtime
                }
    }

    /**
     * Due when the send interval has passed or the count is at least limit. For example, within
     * the first ten minutes, with the last send 3 s ago and a count of 10 against a limit of 60,
     * the result is false.
     */
    private fun needSend(): Boolean {
        val analyticsCount = getAnalyticsCount()
        val needSend = System.currentTimeMillis() - lastSendAnalyticsTime >= getSendDuration()
                || analyticsCount >= limit
        L.d(
            TAG, "needSend", needSend, lastSendAnalyticsTime,
            (System.currentTimeMillis() - lastSendAnalyticsTime), analyticsCount
        )
        return needSend
    }

    /**
     * Turns the cross-process broadcast into a one-off check message; it does nothing until start
     * has created the handler.
     */
    private object Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            L.d(TAG, "onReceive")
            if (::handler.isInitialized) {
                handler.sendMessage(getCheckAnalyticsMsg(false))
            }
        }
    }

    /**
     * Any database error is reported as 0, which suppresses limit-based triggers.
     */
    fun getAnalyticsCount(): Int {
        val analyticsCount = try {
            MetaDBHelper.getAnalyticsChainDao().getCount()
        } catch (e: SQLiteException) {
            e.printStackTrace()
            0
        } catch (e: Throwable) {
            e.printStackTrace()
            0
        }
        L.d(TAG, "getAnalyticsCount=", analyticsCount)
        return analyticsCount
    }

    /**
     * Returns false when the caller should send the event itself: either the database is unusable
     * or the insert threw. It returns true once the insert succeeds, because later count or notify
     * errors are swallowed by tryCatch.
     */
    fun handleChain(chain: AnalyticsChain): Boolean {
        if (canDirectSend()) {
            L.d(
                TAG, "handleChain", "direct send",
                SystemClock.elapsedRealtime() - initTimestamp, chain.kind()
            )
            return false //直接发
        } else {
            try {
                val event = chain.kind()
                val paramsMap = chain.params().let {
                    // Reuses the map if it is already a HashMap; otherwise copies it into one.
                    if (it is HashMap<String, Any>) it else HashMap<String, Any>(it)
                }
                val chainEntity =
                    getChainEntity(event, paramsMap)
                MetaDBHelper.getAnalyticsChainDao().syncInsertItem(chainEntity)
                tryCatch {
                    val analyticsCount = getAnalyticsCount()
                    L.d(
                        TAG, "handleChain", "kind:", event.kind, ",analyticsCount:",
                        analyticsCount
                    )
                    // Comparing with equality means the notification fires once as the count
                    // reaches limit, not on every insert beyond it.
                    if (analyticsCount.toLong() == limit) { //达到阈值之后马上要发送
                        // In the main process the message goes straight to the handler; any other
                        // process instead sends the broadcast that Receiver listens for.
                        if (ProcessUtil.isMainProcess(HostApp.context)) {
                            if (::handler.isInitialized) handler.sendMessage(getCheckAnalyticsMsg(false))
                            L.d(
                                TAG,
                                "handleChain",
                                "count over limit notify send ",
                                "sendMessage"
                            )
                        } else {
                            XSafe.run {
                                MetaCoreProxy.iMetaCoreProxy.orNull?.sendBroadcast(Intent(INTENT_FILTER_ACTION))
                            }
                            L.d(
                                TAG,
                                "handleChain",
                                "count over limit notify send ",
                                "sendBroadcast"
                            )
                        }
                    }
                }
            } catch (e: SQLiteException) {
                e.printStackTrace()
                return false
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }
        }
        return true //数据库写入成功
    }

    private fun canDirectSend() = !StorageUtils.canUseDB()

    /**
     * Stamps both wall-clock time and elapsedRealtime so getBacklogTime can use either one. The
     * random eventId is later sent as kind_event_id.
     */
    private fun getChainEntity(
        event: Event,
        params: HashMap<String, Any>
    ): AnalyticsChainEntity {
        val kind = event.kind
        val desc = event.desc
        val timeStamp = System.currentTimeMillis()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val eventId = UUID.randomUUID().toString()
        return AnalyticsChainEntity(
            kind = kind,
            desc = desc,
            map = params,
            timeStamp = timeStamp,
            elapsedRealtime = elapsedRealtime,
            eventId = eventId
        )
    }


}
