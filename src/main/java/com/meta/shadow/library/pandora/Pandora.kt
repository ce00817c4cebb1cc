/*
 * Public entry point of the AB-test SDK. init builds an AbRepository from the core Config and
 * starts AbCore. After that, getAbConfig reads a named entry from the repository and converts its
 * string value to the runtime type of the supplied default. Reading an entry that has a vid and is
 * flagged as a new-member day also queues an into-group request on AbCore's thread. Until init
 * runs, abRepository is null, so every query returns the default or null; the setters only store
 * callbacks for internal code.
 */
package com.meta.shadow.library.pandora

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper

import com.meta.shadow.library.pandora.constants.Consts
import com.meta.shadow.library.pandora.core.AbCore
import com.meta.shadow.library.pandora.core.AbRepository
import com.meta.shadow.library.pandora.log.Logger
import com.meta.shadow.library.pandora.utils.ProcessUtils

import org.json.JSONArray
import org.json.JSONObject

object Pandora {

    internal var commonParams: ICommonParams? = null
        private set

    internal var application: Application? = null
        private set

    /**
     * A non-null value marks init as done and blocks a second init. Every query goes through it,
     * so a null value yields defaults.
     */
    internal var abRepository: AbRepository? = null
    fun init(context: Context, config: com.meta.shadow.library.pandora.core.Config) {
        // A repeated init only logs an error with a RuntimeException attached and returns, so the
        // first config stays in effect.
        if (abRepository != null) {
            val msg = "init twice"
            val e = RuntimeException(msg)
            Logger.e(msg, throwable = e)
            return
        }
        // The debug and logging flags are applied first so the log calls below, and get()'s error
        // handling, already follow them.
        Consts.DEBUG = config.isDebug
        Logger.enable = config.enableLog
        Logger.log = config.logger
        // The as cast throws ClassCastException if the application context is not an Application.
        val app = context.applicationContext as Application
        application = app
        // Calling from a background thread only logs an error; initialisation still goes ahead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val msg = "the thread is not main thread"
            val e = RuntimeException("wrong thread")
            Logger.e(msg, throwable = e)
        }
        val repository = AbRepository(app, config)
        AbCore.init(app, config, repository)
        // The repository is stored only after AbCore.init has run.
        this.abRepository = repository
        Logger.i("inited", "processName:" + ProcessUtils.getProcessName(context), "version:" + getAbSdkVersion())
    }

    fun setCommonParams(commonParams: ICommonParams?) {
        this.commonParams = commonParams
    }

    fun flush() {
        // Does nothing until AbCore.init has set isInited.
        if (!AbCore.isInited) return
        AbCore.flush()
    }

    fun <T> getAbConfig(
        name: String,
        defValue: T
    ): T {
        if (name.isEmpty()) return defValue
        // Missing keys read as "" or false. Example: the entry
        // {"vid":"v1","is_new_member_day":true,"val":"3"} read with default 0 returns 3 and posts
        // an into-group request for v1.
        abRepository?.getAbConfig(name)?.let { config ->
            val vid = config.optString(Consts.VID)
            val new = config.optBoolean(Consts.NEW)
            val value = config.optString(Consts.VAL)
            val returnValue = get(value, defValue)
            // A request is posted on every read of such an entry, not only the first.
            if (!vid.isNullOrEmpty() && new) {
                AbCore.intoMemberGroup(vid)
            }
            return returnValue
        }
        return defValue
    }

    /**
     * The conversion is chosen by the runtime type of defValue. Example: "abc" with an Int default
     * throws NumberFormatException, which is caught and gives the default unless DEBUG is set. For
     * a Boolean default, any text other than "true" (ignoring case) gives false, not the default.
     */
    private fun <T> get(
        value: String,
        defValue: T
    ): T {
        try {
            if (value.isEmpty()) return defValue
            when (defValue) {
                is String -> {
                    return value as T
                }
                is Int -> {
                    return value.toInt() as T
                }
                is Long -> {
                    return value.toLong() as T
                }
                is Boolean -> {
                    return value.toBoolean() as T
                }
                is Float -> {
                    return value.toFloat() as T
                }
                is Double -> {
                    return value.toDouble() as T
                }
                is Short -> {
                    return value.toShort() as T
                }
                is Byte -> {
                    return value.toByte() as T
                }
                else -> {
                    // An unsupported default type throws only in DEBUG; otherwise execution falls
                    // through and returns defValue.
                    if (Consts.DEBUG) {
                        throw IllegalStateException("不支持该类型 value:$value, defValue:$defValue")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // In DEBUG mode, parse and type errors reach the caller of getAbConfig instead of
            // turning into the default.
            if (Consts.DEBUG) {
                throw e
            }
        }
        return defValue
    }

    /**
     * The whole config, or null before init.
     */
    fun getAbConfig(): JSONObject? {
        return abRepository?.getAbConfig()
    }

    fun getAbGroup(): JSONArray? {
        return abRepository?.getAbGroup()
    }

    fun getNewAbGroup(): JSONArray? {
        return abRepository?.getNewAbGroup()
    }

    /**
     * Only writes a debug log; it feeds nothing to the repository or AbCore.
     */
    fun onResume(activity: Activity?) {
        Logger.d("onResume", activity?.javaClass?.simpleName)
    }

    fun onPaused(activity: Activity?) {
        Logger.d("onPaused", activity?.javaClass?.simpleName)
    }

    internal var remoteCallback: IRemoteCallback? = null
        private set

    fun setRemoteCallback(callback: IRemoteCallback?) {
        this.remoteCallback = callback
    }

    internal var sendProvider: ISendAnalyticsProvider? = null
        private set

    fun setSendAnalyticsProvider(provider: ISendAnalyticsProvider?) {
        this.sendProvider = provider
    }

    internal var catchCrashHandle: ICatchCrashHandle? = null
        private set

    fun setCatchCrashHandle(catchCrashHandle: ICatchCrashHandle?) {
        this.catchCrashHandle = catchCrashHandle
    }

    /**
     * Only logs the key and params.
     */
    fun onEvent(key: String, params: JSONObject?) {
        Logger.d("onEvent", key, params)
    }

    /**
     * A fixed string, logged at init.
     */
    fun getAbSdkVersion(): String {
        return "1.0"
    }
}
