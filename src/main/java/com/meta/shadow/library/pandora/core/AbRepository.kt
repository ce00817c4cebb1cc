/*
 * Keeps the A/B testing configuration for the app and reports when the user enters a test group.
 * The configuration text is stored in SharedPreferences and is parsed lazily into abConfig, which
 * also rebuilds the two vid arrays. uploadAbConfig fetches new data over HTTP, saves it, and moves
 * stateMainGetConfig through its states. isPrepared reads that state, through IPC when not in the
 * main process. A child process that reads storage off the main thread hands the local value to
 * IPC instead of returning it directly.
 */
package com.meta.shadow.library.pandora.core

import android.app.Application
import android.os.Looper
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.constants.Consts
import com.meta.shadow.library.pandora.ipc.IPC
import com.meta.shadow.library.pandora.log.Logger
import com.meta.shadow.library.pandora.net.HttpRequest
import com.meta.shadow.library.pandora.utils.NetUtils
import com.meta.shadow.library.pandora.utils.ProcessUtils
import com.meta.shadow.library.pandora.utils.SPHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AbRepository(val application: Application, val config: Config) {
    private val uriConfig = config.uriConfig
    private var abConfigSP = SPHelper.getAbConfigSP(application)
    /**
     * A null value means not yet parsed: getAbConfig fills it, and saveAbConfig and isPrepared
     * reset it to null to force a fresh parse of the stored text.
     */
    private var abConfig: JSONObject? = null
    /**
     * Vids already known to be reported, so intoMemberGroup can return early without reading
     * preferences again.
     */
    private val hadIntoGroupSet = mutableSetOf<String>()
    /**
     * Attempts per vid are counted only after the network check passes, and
     * canRetryRequestIntoGroup allows up to 3.
     */
    private val intoGroupRetryCountMap = mutableMapOf<String, Int>()
    /**
     * Attempts that got past the network check; the first one always replaces the in-memory
     * config, and the tenth failure sets the FAIL state.
     */
    private var abConfigRequestCount = 0
    private var abGroup = JSONArray()
    private var newAbGroup = JSONArray()
    var stateMainGetConfig = Consts.STATE_GET_CONFIG_INIT
        private set

    /**
     * In the main process this parses the config and always returns true. A child process counts
     * as prepared once the state leaves INIT, so FAIL also counts as prepared.
     */
    fun isPrepared(): Boolean {
        var result: Boolean
        if (config.isMainProcess(application)) {
            getAbConfig()
            result = true
            Logger.d("isPrepared", "isMainProcess")
        } else {
            // The child process takes the main process state through IPC and never reads its own
            // stateMainGetConfig here.
            val state = IPC.getMainGetConfigState(this)
            // 1: 主进程获取成功且需要更新当前配置
            if (state == Consts.STATE_GET_CONFIG_SUCCEED_UPDATE) {
                abConfig = null
                getAbConfig()
            }
            // With no update signalled, this parses only on first use.
            if (abConfig == null) {
                getAbConfig()
            }
            result = state != Consts.STATE_GET_CONFIG_INIT
            Logger.d("isPrepared", "isChildProcess", "state:$state")
        }
        return result
    }

    /**
     * Text that cannot be parsed becomes an empty JSONObject, so the result is never null and the
     * group arrays end up empty.
     */
    fun getAbConfig(): JSONObject {
        var config = abConfig
        if (config == null) {
            synchronized(this) {
                try {
                    config = JSONObject(getCacheAbConfig())
                } catch (e: JSONException) {
                    e.printStackTrace()
                    config = null
                }
                //重置全局的分组变量
                abGroup = JSONArray()
                newAbGroup = JSONArray()
                if (config == null) {
                    config = JSONObject()
                } else {
                    // Each top-level value that is an object with a non-empty Consts.VID adds its
                    // vid. For example, {a:{vid:1,new:true}, b:{vid:2}} yields abGroup [1,2] and
                    // newAbGroup [1]; values that are not objects are skipped.
                    val iterator = config!!.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val value = config!!.optJSONObject(key)
                        if (value != null) {
                            val vid = value.optString(Consts.VID)
                            if (vid.isNullOrEmpty()) {
                                continue
                            }
                            val isNew = value.optBoolean(Consts.NEW)
                            abGroup.put(vid)
                            if (isNew) {
                                newAbGroup.put(vid)
                            }
                        }
                    }
                }
                abConfig = config!!

                if (Logger.enable) {
                    Logger.d(
                        "getAbConfig",
                        "\nabConfig:$abConfig",
                        "\nabGroup:$abGroup",
                        "\nnewAbGroup:$newAbGroup"
                    )
                }
            }
        }
        return config!!
    }

    /**
     * 获取全局的ABTesting分组数据
     */
    fun getAbGroup(): JSONArray {
        // Forces a parse so the array is filled before it is returned.
        if (abConfig == null) getAbConfig()
        return abGroup
    }

    /**
     * 获取新成员 对应的abTesting分组数据
     */
    fun getNewAbGroup(): JSONArray {
        if (abConfig == null) getAbConfig()
        return newAbGroup
    }

    /**
     * Returns null when the name is missing or its value is not an object.
     */
    fun getAbConfig(name: String): JSONObject? {
        return getAbConfig().optJSONObject(name)
    }

    /**
     * 请求获取用户的AB配置信息
     */
    fun uploadAbConfig(): Boolean {
        // Without a network the attempt is not counted and the state does not change.
        if (!NetUtils.isAvailable(application)) return false
        abConfigRequestCount++
        val result = HttpRequest.get(uriConfig.abConfigUrl)
        result.sendError(Consts.HTTP_DESC_AB_CONFIG)
        if (!result.isSucceed()) {
            if (Logger.enable) Logger.e("request abConfig error", "responseCode=${result.responseCode}", throwable = result.error)
            //当请求10次后 通知子进程不再请求
            if (!canRetryRequestAbConfig()) {
                setMainProcessGetConfigState(Consts.STATE_GET_CONFIG_FAIL)
            }
            return false
        }
        // A body that is not a JSON object counts as an answer without data.
        val rootObj = try { JSONObject(result.resultStr) } catch (e: JSONException) { JSONObject() }
        val code = rootObj.optInt(Consts.CODE)
        val msg = rootObj.optString(Consts.MSG)
        val ttl = rootObj.opt(Consts.TTL)
        var data: JSONObject? = null
        // Only code 200 together with an object under Consts.DATA counts as success; any other
        // code is reported and treated like a failure.
        if (code == 200) {
            data = rootObj.optJSONObject(Consts.DATA)
        } else {
            result.sendDataError(code, msg, Consts.HTTP_DESC_AB_CONFIG)
        }
        if (data != null) {
            val old = abConfig//记取之前保存的数据
            // The in-memory config is replaced only on the first request or when nothing useful is
            // loaded. For example, a second successful request while memory holds 3 keys only
            // writes to preferences, and memory keeps the old config.
            val needUpdateCur = abConfigRequestCount == 1 || old == null || old.length() <= 0
            if (Logger.enable) Logger.d("uploadAbConfig", "needUpdateCur:$needUpdateCur", "abConfig:$abConfig", "oldConfig:$old")
            saveAbConfig(data, needUpdateCur)
            // 1: 成功且需要更新当前配置 2: 成功
            setMainProcessGetConfigState(if (needUpdateCur) Consts.STATE_GET_CONFIG_SUCCEED_UPDATE else Consts.STATE_GET_CONFIG_SUCCEED)
            // The callback gets the config as it was before the save, which may be null if it was
            // never parsed.
            Pandora.remoteCallback?.onAbConfigGet(old, data)
        } else {
            //当请求10次后 通知子进程不再请求
            if (!canRetryRequestAbConfig()) {
                setMainProcessGetConfigState(Consts.STATE_GET_CONFIG_FAIL)
            }
        }
        if (Logger.enable) Logger.d("uploadAbConfig", "requestCount:$abConfigRequestCount", "code=$code", "msg=$msg", "ttl=$ttl", "data=$data")
        return data != null
    }

    /**
     * 请求告知服务器  该用户已经进入了某一个对比测试分组
     */
    fun intoMemberGroup(vid: String?): Boolean {
        if (vid.isNullOrEmpty()) return true
        if (hadIntoGroupSet.contains(vid)) return true
        if (isSuccessSendIntoGroup(vid)) {
            hadIntoGroupSet.add(vid)
            return true
        }
        if (!NetUtils.isAvailable(application)) return false
        // The attempt is counted before the request, so HTTP failures also use up one of the 3
        // tries.
        val retryCount = (intoGroupRetryCountMap[vid] ?: 0) + 1//请求次数++
        intoGroupRetryCountMap[vid] = retryCount
        val params = hashMapOf<String, String>("vid" to vid)
        val result = HttpRequest.get(uriConfig.intoGroupUrl, params = params)
        result.sendError(Consts.HTTP_DESC_INTO_GROUP)
        // An HTTP failure leaves the vid unmarked, so a later call tries again.
        if (!result.isSucceed()) {
            return false
        }
        val rootObj = try { JSONObject(result.resultStr) } catch (e: JSONException) { JSONObject() }
        val code = rootObj.optInt(Consts.CODE)
        val msg = rootObj.optString(Consts.MSG)
        val ttl = rootObj.opt(Consts.TTL)
        if (code == 200) {
            saveSuccessSendIntoGroup(vid)
        } else {
            result.sendDataError(code, msg, Consts.HTTP_DESC_INTO_GROUP)
        }
        if (Logger.enable) Logger.d("intoMemberGroup", "requestCount:$retryCount", "vid=$vid", "code=$code", "msg=$msg", "ttl=$ttl")
        return code == 200
    }


    fun canRetryRequestIntoGroup(vid: String): Boolean {
        // 一个vid 进入分组 总共请求 3次
        val retryCount = intoGroupRetryCountMap[vid] ?: 0
        // After 3 attempts this returns false; a vid never tried has count 0 and returns true.
        return retryCount < 3
    }

    fun canRetryRequestAbConfig(): Boolean {
        // 最多请求10次
        return abConfigRequestCount < 10
    }

    private fun saveAbConfig(abConfig: JSONObject, needUpdateCur: Boolean) {
        // The data is always saved to storage; memory is reparsed only when needUpdateCur is set.
        saveCacheAbConfig(abConfig.toString())
        if (needUpdateCur) {
            this.abConfig = null//重置 缓存的Ab内存配置
            getAbConfig()
        }
    }

    private fun saveCacheAbConfig(abConfigStr: String) {
        // apply() writes asynchronously, so the save may not be on disk yet when this returns.
        abConfigSP.edit().putString(SPHelper.KEY_AB_CONFIG, abConfigStr).apply()
    }

    private fun getCacheAbConfig(): String {
        // A missing key gives an empty string, which getAbConfig turns into an empty config.
        val result = abConfigSP.getString(SPHelper.KEY_AB_CONFIG, "") ?: ""
        // A child process on the main thread uses its own preference value; off the main thread,
        // IPC gets that value along with the request.
        if (!config.isMainProcess(application) && !isMainThread()) {
            return IPC.getCacheAbConfig(this, result)
        }
        if (Logger.enable) Logger.d("getCacheAbConfig", "result:$result", ProcessUtils.getProcessName(application), Thread.currentThread().name)
        return result
    }

    private fun isMainThread(): Boolean = Looper.getMainLooper() == Looper.myLooper()

    private fun isSuccessSendIntoGroup(vid: String): Boolean {
        // Each vid has its own flag, stored under the key prefix followed by the vid.
        val result = abConfigSP.getBoolean(SPHelper.KEY_VID_INTO_GROUP_HAS_SEND + vid, false)
        if (!config.isMainProcess(application) && !isMainThread()) {
            return IPC.isSuccessSendIntoGroup(this, vid, result)
        }
        if (Logger.enable) Logger.d("isSuccessSendIntoGroup", "result:$result", ProcessUtils.getProcessName(application), Thread.currentThread().name)
        return result
    }

    private fun saveSuccessSendIntoGroup(vid: String) {
        // The vid is added to the set before either storage path, so this instance skips it from
        // then on.
        hadIntoGroupSet.add(vid)
        if (!config.isMainProcess(application) && !isMainThread()) {
            IPC.saveSuccessSendIntoGroup(this, vid)
        } else {
            abConfigSP.edit().putBoolean(SPHelper.KEY_VID_INTO_GROUP_HAS_SEND + vid, true).apply()
        }
    }

    /**
     * 主进程 获取配置的状态
     */
    private fun setMainProcessGetConfigState(state: Int) {
        Logger.d(
            "setMainProcessGetConfigState",
            "state=$state"
        )
        stateMainGetConfig = state
    }

    /**
     * 获取重试请求 ab配置的时间间隔
     * 有缓存就是10s
     * 没有缓存就是 1s
     */
    fun getRetryRequestAbConfigTime(): Long {
        // Returns 1000 ms when no config is parsed or it is empty, and 10000 ms otherwise.
        val len = abConfig?.length() ?: 0
        return if (len <= 0) 1000L else 10000L
    }
}
