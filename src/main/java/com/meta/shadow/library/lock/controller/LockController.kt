/*
 * LockController is a singleton that keeps lock state in a local database: per key a hit flag,
 * JSON params and last request time, plus per-event cooldowns in milliseconds. Lifecycle triggers
 * (init, onActivityResume, onGameStart, onGame2App) launch GlobalScope coroutines. Each one either
 * requests every key when the database is empty or hands off to sync helpers that pick keys whose
 * cooldown has passed. updateLockConfig records lastKeys/lastEvent and sends the request with
 * location parameters to LockConfigCallback. updateLockDB merges a server list into the tables,
 * and onCommonFailed acts only when the failed keys equal lastKeys. Results reach activities
 * through LiveData observers bound by initObserver, while isHit and getParams read the stored
 * rows.
 */
package com.meta.shadow.library.lock.controller

import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.common.room.bean.LockEventEntity
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.common.utils.ActivityManager
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.lock.bean.LockFailedModel
import com.meta.shadow.library.lock.bean.LockSuccessModel
import com.meta.shadow.library.lock.constant.LockApi
import com.meta.shadow.library.lock.utils.LockDBUtil
import com.meta.shadow.library.lock.utils.LockUtil
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.pojos.LockListBean
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sdk 的限制状态控制中心
 */
object LockController {

    /**
     * onRequestPermissionsResult handles only results carrying this code, 5; results with any
     * other request code are ignored.
     */
    internal const val PERMISSION_REQUEST_CODE = 5

    // 初始化
    fun init() {
        // onAppStart only launches a coroutine, so init returns and registers LockActivityCallback
        // before the database check finishes.
        onAppStart()
        ActivityManager.addListener(LockActivityCallback())
    }

    // 观察请求结果
    val successLiveData = MutableLiveData<LockSuccessModel>()
    /**
     * Values are posted with postValue from background coroutines, for example by updateLockConfig
     * when it has no keys to send.
     */
    val failedLiveData = MutableLiveData<LockFailedModel>()
    /**
     * Holds an array of permission names; only the PermissionRequestObserver created for the
     * latest activity in initObserver receives it.
     */
    internal val permissionLiveData = MutableLiveData<Array<String>>()
    /**
     * Filled through updateLocationResult after a permission grant and observed by
     * LocationObserver.
     */
    private val locationLiveData = MutableLiveData<String>()

    /**
     * Stays null until initObserver first runs; until then nothing observes permissionLiveData.
     */
    private var permissionObserver: Observer<Array<String>?>? = null
    /**
     * These observers are fixed instances, so removeObserver in initObserver matches exactly what
     * an earlier observe call registered.
     */
    private val successObserver = LockSuccessObserver
    private val failedObserver = FailedObserver
    private val locationObserver = LocationObserver

    /**
     * Existing observers are removed before observing again, so calling this for each activity
     * never registers them twice. The permission observer is created anew for each activity, so
     * permission requests go to the latest one.
     */
    fun initObserver(activity: AppCompatActivity) {
        // 防止重复加入，先移除
        successLiveData.removeObserver(successObserver)
        failedLiveData.removeObserver(failedObserver)
        permissionObserver?.let {
            permissionLiveData.removeObserver(it)
        }
        locationLiveData.removeObserver(locationObserver)
        // 初始化观察对象
        permissionObserver = PermissionRequestObserver(activity)

        // The activity is the LifecycleOwner, so LiveData drops these observers when it is
        // destroyed; each new activity must call initObserver to keep receiving results.
        successLiveData.observe(activity, successObserver)
        failedLiveData.observe(activity, failedObserver)
        permissionObserver?.let {
            permissionLiveData.observe(activity,it)
        }
        locationLiveData.observe(activity,locationObserver)
    }

    // 请求接口
    private val api: LockApi by lazy { LockApiProvider() }

    /**
     * With an empty database every key is requested under APP_START. Otherwise onAppStartTask
     * seeds the defaults on a first start or an upgrade and requests the keys that are due.
     */
    private fun onAppStart() {
        // A null or empty table counts as a first use, and then every key from
        // MetaKeyUtils.getAllMetaKeys is requested at once.
        GlobalScope.launch {
            // 检查数据库
            if (LockDBUtil.getAllLockInfo().isNullOrEmpty()) {
                // 首次使用，请求接口，然后等待结果更新数据库
                updateLockConfig(MetaKeyUtils.getAllMetaKeys(), LockEvent.APP_START)
            } else {
                // Defaults on first install or upgrade, then the APP_START keys whose CD has passed.
                onAppStartTask()
            }
        }
    }

    /**
     * Only keys whose CD for ON_RESUME has passed are requested.
     */
    internal fun onActivityResume() {
        // Runs on a GlobalScope coroutine, so callers do not wait for the database reads that
        // decide whether a request is sent.
        GlobalScope.launch {
            // Activity切换到前台
            // 检查过期时间，并根据过期时间，决定是否调用update
            handleActivityResume()
        }
    }

    /**
     * Uses the same pattern as onAppStart, but for GAME_START: an empty database requests all
     * keys, otherwise syncGameStart decides.
     */
    fun onGameStart() {
        GlobalScope.launch {
            // 检查数据库
            if (LockDBUtil.getAllLockInfo().isNullOrEmpty()) {
                // 首次使用，请求接口，然后等待结果更新数据库
                updateLockConfig(MetaKeyUtils.getAllMetaKeys(), LockEvent.GAME_START)
            } else {
                syncGameStart()
            }
        }
    }

    /**
     * Uses the same pattern for GAME_TO_APP, deferring to syncGame2App when rows already exist.
     */
    fun onGame2App() {
        GlobalScope.launch {
            // 检查数据库
            if (LockDBUtil.getAllLockInfo().isNullOrEmpty()) {
                // 首次使用，请求接口，然后等待结果更新数据库
                updateLockConfig(MetaKeyUtils.getAllMetaKeys(), LockEvent.GAME_TO_APP)
            } else {
                syncGame2App()
            }
        }
    }

    /**
     * 发起更新请求前，回去检查数据库
     * 得到当前事件中，对应key的过期情况，然后再次检查
     * 缓存时间内不能进行重复请求
     * */
    internal suspend fun getNeedRequestKey(lockEvent: LockEvent): String {
        // Produces a comma-separated list with a trailing comma, e.g. "a,b,", or "" when nothing
        // is due.
        val keysSb = StringBuilder()
        // Only keys that have an event row for this event are considered; a null list yields an
        // empty result.
        val lockEventList = LockDBUtil.getLockEventByEvent(lockEvent.value)
        lockEventList?.forEach {
            // 过滤掉CD时间内的key
            LockDBUtil.getLockInfoByKey(it.key)?.let { lockInfo ->
                // 判断当前时间距上次请求，是否已经大于了CD
                val currentTimeStamp = Calendar.getInstance().timeInMillis
                // A key is due if it was never requested or its cooldown has run out. Example:
                // last request 1_000_000 ms and cd 10_000 ms make it due from 1_010_000. Event
                // rows without a matching info row are skipped.
                if (lockInfo.lastRequestTimestamp <= 0 || currentTimeStamp >= lockInfo.lastRequestTimestamp + it.cd) {
                    keysSb.append(it.key).append(",")
                }
            }
        }
        val needRequestKey = keysSb.toString()
        // Reports the event, the chosen keys and whether any key was due, so a false result marks
        // a request that was skipped.
        Analytics.kind(AnalyticsEvent.EVENT_LOCK_CHECK_REQUEST)
            .put("event",lockEvent.value)
            .put("key",needRequestKey)
            .put("result",needRequestKey.isNotBlank())
            .send()
        return needRequestKey
    }

    /**
     * Passes isFirst as true by default, while secondUpdateLock passes false; the flag only
     * reaches LockConfigCallback.
     */
    internal suspend fun updateLock(keyStr: String, lockEvent: LockEvent) {
        updateLockConfig(keyStr, lockEvent)
    }

    internal suspend fun secondUpdateLock(keyStr: String, lockEvent: LockEvent) {
        updateLockConfig(keyStr, lockEvent, false)
    }

    // 最近一次请求的 key 和事件
    internal var lastKeys = ""
    /**
     * Written just before each request is sent; onCommonFailed compares a failure's keys against
     * lastKeys, so failures of older requests are dropped.
     */
    internal var lastEvent = ""

    /**
     * keys 配置获取的键，通过,分割。
     * 请求接口获取开关配置。
     * */
    internal suspend fun updateLockConfig(keys: String, lockEvent: LockEvent,isFirst:Boolean = true) {
        // Empty keys post a failure instead of sending a request, and lastKeys/lastEvent stay
        // unchanged in that case.
        if (TextUtils.isEmpty(keys)) {
            failedLiveData.postValue(LockFailedModel("",keys,lockEvent))
            return
        }

        val requestParams: MutableMap<String, String> = mutableMapOf()
        requestParams["keys"] = keys
        // putAll runs after "keys" is set, so a location entry with that same name would replace
        // it.
        requestParams.putAll(LockUtil.getLocation())
        L.d("LockController", "request.time=" + Calendar.getInstance().timeInMillis + ",map=" + requestParams)

        // In debug builds toastLockRequest runs on the main thread before the real request is
        // sent.
        if(LibBuildConfig.DEBUG) {
            // withContext suspends until toastLockRequest returns on the main thread, so the
            // request is sent only after it.
            withContext(Dispatchers.Main) {
                toastLockRequest(keys, lockEvent)
            }
        }
        // 内存记录
        lastKeys = keys
        lastEvent = lockEvent.value

        // LockConfigCallback receives the keys, isFirst and the event, so its results can be tied
        // back to this request.
        HttpRequest.create(api.getLockConfig(requestParams))
            .call(LockConfigCallback(keys,isFirst,lockEvent))
    }

    /**
     * The work moves onto a GlobalScope coroutine, so the caller is not blocked by
     * commonSuccessTask.
     */
    internal fun onCommonSuccess(lockSuccessModel: LockSuccessModel) {
        GlobalScope.launch {
            commonSuccessTask(lockSuccessModel)
        }
    }

    /**
     * 比较新拿到的结果和数据库的差别
     * 把一些不需要的数据进行差集
     * 一些没有的数据需要加入
     * */
    internal suspend fun updateLockDB(results: List<LockListBean.LockInfo>) {
        // Changes are collected into five lists first and written in batches after the loop.
        val insertLockList = ArrayList<LockInfoEntity>()
        val updateLockList = ArrayList<LockInfoEntity>()
        val deleteLockList = ArrayList<LockInfoEntity>()
        val insertEventList = ArrayList<LockEventEntity>()
        val updateEventList = ArrayList<LockEventEntity>()

        // 请求完成时间
        val currentTimeStamp = Calendar.getInstance().timeInMillis
        results.forEach { lockInfo ->
            // 1. 判断，新的结果中的key是否存在于数据库中
            // 1.1 不存在，加入
            // 1.2 存在，更新最近请求时间，并新增或更新这次返回的事件
            // 2.1 如果result中该key的事件列表为空，从数据库删除该key
            LockDBUtil.getLockInfoByKey(lockInfo.key)?.let { dbLockInfo ->
                if (lockInfo.cds.isNullOrEmpty()) {
                    // 这部分加入删除列表中
                    deleteLockList.add(dbLockInfo)
                } else {
                    // 更新
                    dbLockInfo.isHit = lockInfo.isHit
                    // Every updated or inserted key gets the same timestamp, taken once before the
                    // loop.
                    dbLockInfo.lastRequestTimestamp = currentTimeStamp
                    dbLockInfo.params = paramsToStr(lockInfo.params)
                    updateLockList.add(dbLockInfo)

                    // 事件如果存在，就更新，如果没有，就增加
                    lockInfo.cds?.forEach { cd ->
                        // 在事件表中查找正在处理的键值对，如果有，加入更新列表，如果没有，加入插入列表
                        val localEventByKeyAndEvent =
                            LockDBUtil.getLockEventByKeyAndEvent(lockInfo.key, cd.event)
                        if (localEventByKeyAndEvent == null) {
                            // The server sends cooldowns in seconds and the table stores
                            // milliseconds: 30 becomes 30000.
                            insertEventList.add(LockEventEntity(lockInfo.key, cd.event, cd.cd * 1000))
                        } else {
                            localEventByKeyAndEvent.cd = cd.cd * 1000
                            updateEventList.add(localEventByKeyAndEvent)
                        }
                    }
                }
            } ?: run {
                // 数据库中没有的key都要存，即使事件为空
                insertLockList.add(
                    LockInfoEntity(
                        lockInfo.key,
                        lockInfo.isHit,
                        paramsToStr(lockInfo.params),
                        currentTimeStamp
                    )
                )
                // Each event of a new key has its cd overwritten to 10 on the server object
                // itself, so it is stored as 10000. A new key with null cds is stored without
                // events, and getNeedRequestKey never selects it.
                lockInfo.cds?.forEach { cd ->
                    // 新 key 的事件 cd 统一设为 10s
                    cd.cd = 10
                    insertEventList.add(LockEventEntity(lockInfo.key, cd.event, cd.cd * 1000))
                }
            }
        }
        // 将各列表的变更写入数据库并上报
        val analytics = Analytics.kind(AnalyticsEvent.EVENT_LOCK_NEED_UPDATE)

        // Each list is written only if it is non-empty, so analytics carries only the lists that
        // changed.
        if (insertLockList.isNotEmpty()) {
            L.d("LockController.insertLock=$insertLockList")
            LockDBUtil.insertMultiLockInfo(insertLockList)
            analytics.put("insertLockList",insertLockList)
        }
        if (updateLockList.isNotEmpty()) {
            L.d("LockController.updateLock=$updateLockList")
            LockDBUtil.updateMultiLockInfo(updateLockList)
            analytics.put("updateLockList",updateLockList)
        }
        if (deleteLockList.isNotEmpty()) {
            L.d("LockController.deleteLock=$deleteLockList")
            LockDBUtil.deleteMultiLockInfo(deleteLockList)
            analytics.put("deleteLockList",deleteLockList)
        }
        if (insertEventList.isNotEmpty()) {
            L.d("LockController.insertEvent=$insertEventList")
            LockDBUtil.insertMultiLockEvent(insertEventList)
            analytics.put("insertEventList",insertEventList)
        }
        if (updateEventList.isNotEmpty()) {
            L.d("LockController.updateEvent=$updateEventList")
            LockDBUtil.updateMultiLockEvent(updateEventList)
            analytics.put("updateEventList",updateEventList)
        }
        analytics.send()
        // Logs and reports the whole database after the batch writes.
        afterUpdate("success")
    }

    private fun paramsToStr(params: Map<String, String>?): String {
        // A null or empty map becomes "", which getParams treats as blank and maps to an empty
        // result.
        return if (params.isNullOrEmpty()) {
            ""
        } else {
            // JSONObject turns the map into a JSON object string, for example {"a":"1"}.
            JSONObject(params).toString()
        }
    }

    internal fun onCommonFailed(lockFailedModel: LockFailedModel) {
        GlobalScope.launch {
            // The whole key string must match exactly, so a failure of a request that was
            // superseded is ignored.
            if (lockFailedModel.keyStr == lastKeys) {
                // 最近一次请求失败：延长这些 key 的 CD，再输出当前数据库状态
                commonFailedTask(lockFailedModel)
            }
        }
    }

    /**
     * The source string becomes part of each log tag, e.g. "LockController.success".
     */
    internal suspend fun afterUpdate(source:String) {
        val lockInfoStr = StringBuilder()
        LockDBUtil.getAllLockInfo()?.forEach { lockInfo ->
            val lockEventStr = StringBuilder()
            LockDBUtil.getLockEventByKey(lockInfo.key)?.forEach {
                // Builds each key's events as "event:cd&" pairs, e.g. "1:10000&".
                lockEventStr.append(it.event).append(':').append(it.cd).append('&')
            }
            // Appends a "key.isHit.timestamp," summary per key; this string is what the analytics
            // event receives.
            lockInfoStr.append(lockInfo.key).append(".").append(lockInfo.isHit).append(".")
                .append(lockInfo.lastRequestTimestamp).append(",")
            L.d("LockController.$source：", "${lockInfo.key},${lockInfo.isHit},${lockInfo.lastRequestTimestamp},eventInfo=$lockEventStr,params=${lockInfo.params}")
        }
        L.d("LockController.$source", "lockInfoStr=$lockInfoStr")
        Analytics.kind(AnalyticsEvent.EVENT_LOCK_AFTER_UPDATE)
            .put("lockInfoStr",lockInfoStr)
            .send()
    }

    // 权限请求相关
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only requests made with PERMISSION_REQUEST_CODE are processed.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            val grantedPermissions = ArrayList<String>()
            for (i in permissions.indices) {
                // Index i pairs each permission name with its grant result.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i])
                }
            }
            // A single granted permission counts as success and triggers a location refresh; if
            // none is granted, only the failure is reported.
            if (grantedPermissions.isEmpty()) {
                analyticsPermission(false)
            } else {
                analyticsPermission(true)
                updateLocation()
            }
        }
    }

    private fun updateLocation() {
        GlobalScope.launch {
            // Passes locationLiveData to updateLocationResult on a background coroutine.
            updateLocationResult(locationLiveData)
        }
    }

    internal fun analyticsResult(keys: String,isSuccess: Boolean,source:Int = 0,code:String = "",msg:String? = "") {
        val requestCount = LockUtil.updateRequestCount()
        // Each call reports whatever LockUtil.updateRequestCount returns as requestCount; a null
        // msg is sent as the text "null".
        Analytics.kind(AnalyticsEvent.EVENT_LOCK_SERVER_CHECK)
            .put("key",keys)
            .put("status",if(isSuccess) 1 else 0)
            .put("requestCount",requestCount)
            .put("source",source)
            .put("code",code)
            .put("msg",msg.toString())
            .send()
    }

    private fun analyticsPermission(isSuccess: Boolean) {
        Analytics.kind(AnalyticsEvent.EVENT_LOCK_REQUEST_PERMISSION)
            .put("status",if(isSuccess) 1 else 0)
            .send()
    }

    /**
     * 此key有效，可使用
     * @return true：有效，可以继续执行下一步操作
     * */
    suspend fun isHit(key: String): Boolean {
        // The inner return exits isHit directly: only isHit == 1 counts as true, and a missing key
        // yields false.
        return LockDBUtil.getLockInfoByKey(key)?.let {
            return it.isHit == 1
        } ?: false
    }

    /**
     * The callback runs on the GlobalScope coroutine, which uses Dispatchers.Default, so UI work
     * inside it must switch to the main thread.
     */
    fun isHit(key: String, resultCallback: (Boolean) -> Unit) {
        GlobalScope.launch {
            val hit = isHit(key)
            resultCallback(hit)
        }
    }

    suspend fun getLockInfoByKey(key: String): LockInfoEntity? {
        return LockDBUtil.getLockInfoByKey(key)
    }

    /**
     * The callback runs on a background coroutine, and it receives null when the key is not
     * stored.
     */
    fun getLockInfoByKey(key: String, resultCallback: (LockInfoEntity?) -> Unit) {
        GlobalScope.launch {
            resultCallback(getLockInfoByKey(key))
        }
    }

    /**
     * Returns LockDBUtil's LiveData for the key directly, without starting a coroutine.
     */
    fun getLiveDataByKey(key: String): LiveData<LockInfoEntity> {
        return LockDBUtil.provideLockInfoByKey(key)
    }

    suspend fun getParams(key: String): Map<String, String> {
        getLockInfoByKey(key)?.let {
            // Blank params, such as the "" written by paramsToStr, give an empty map without
            // parsing.
            if (it.params.isBlank()) {
                return emptyMap()
            }
            try {
                // Gson parses the stored JSON object; a null parse result or a thrown exception
                // both fall back to an empty map.
                val map: Map<String, String> = Gson().fromJson<MutableMap<String, String>>(
                    it.params,
                    object : TypeToken<MutableMap<String, String>>() {}.type
                ) ?: emptyMap()
                L.d("LockController", "getParams=$map")
                return map
            } catch (e: Exception) {
                e.printStackTrace()
                return emptyMap()
            }
        }
        // Reached when the key has no stored row.
        return emptyMap()
    }
}
