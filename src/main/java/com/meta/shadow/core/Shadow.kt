/*
 * Wires the host application's lifecycle into the host libraries, the SDK and the RePlugin plugin
 * framework, and exposes setters that push runtime flags into shared configuration objects. The
 * host Application is expected to call attachBaseContextBefore, attachBaseContextAfter,
 * onCreateBefore and onCreateAfter in that order, because each later step reads the instance and
 * context stored by the earlier ones. enableDebug should be called before onCreateAfter so that
 * the RePlugin debugger flag takes effect.
 */
package com.meta.shadow.core

import android.app.Application
import android.content.Context
import android.view.View
import com.meta.p4n.trace.L
import com.meta.p4n.trace.LoggerManager
import com.meta.replugin.RePlugin
import com.meta.replugin.RePluginConfig
import com.meta.shadow.core.init.MyAppLife
import com.meta.shadow.core.init.SDK
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.floatball.FloatBall
import com.meta.shadow.library.host.bridge.home.HomePlugin
import com.meta.shadow.library.plugins.PluginsManager
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import android.app.Activity
import kotlin.concurrent.thread

object Shadow {

    /**
     * Read only in onCreateAfter, so changing it afterwards no longer affects the RePlugin
     * debugger.
     */
    private var isDebug = false

    /**
     * Assigned in attachBaseContextBefore and again in onCreateBefore; reading it before either
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var instance: Application
    lateinit var context: Context

    /**
     * HostApp and HostLib receive the base context before SDK.init runs.
     */
    fun attachBaseContextBefore(app: Application, base: Context) {
        HostApp.init(base)
        instance = app
        context = base
        MyAppLife.onAttachBaseContextBegin(base)
        HostLib.attachContext(base)
        SDK.init(app, base)
    }

    fun attachBaseContextAfter() {
        MyAppLife.onAttachBaseContextEnd(context)

        // A class that a plugin cannot resolve falls back to the host's class.
        val config = RePluginConfig()
        config.isUseHostClassIfNotFound = true

        val t1 = System.currentTimeMillis()
        // Elapsed milliseconds are logged; for example, t1 of 1000 and t2 of 1120 logs 120.
        RePlugin.App.attachBaseContext(instance, config)
        val t2 = System.currentTimeMillis()
        L.d("RePlugin", "TimeConsuming attachBaseContext: ${t2 - t1}")
    }

    fun onCreateBefore(application: Application) {
        HostApp.setApplication(application)
        instance = application

        MyAppLife.onCreateBegin(application)
        HostLib.onAppCreate(application)
    }

    fun onCreateAfter() {
        MyAppLife.onCreateEnd(instance)

        val t1 = System.currentTimeMillis()
        RePlugin.App.onCreate()
        val t2 = System.currentTimeMillis()
        L.d("RePlugin", "TimeConsuming onCreate: ${t2 - t1}")
        RePlugin.enableDebugger(instance, isDebug)

        // The background thread waits 500 ms, then times HomePlugin.fetchContext off the main
        // thread and only logs the result.
        thread {
            Thread.sleep(500)
            val t1 = System.currentTimeMillis()
            val context = HomePlugin.fetchContext()
            val t2 = System.currentTimeMillis()
            L.d("anxin", "fetchContext ${context}, cost:${t2 - t1}")
        }

        // Runs right away on the calling thread, without waiting for the background fetch above.
        PluginsManager.init()
    }


    fun gotoHome(context: Context) {
        HomePlugin.getBridgeImpl()?.gotoHome(context)
    }

    fun setStartMainActivityTask(task: (() -> Unit)?) {
        HostLib.setStartHostTask(task)
    }

    /**
     * The caller's listener runs first, then every click also sends the host float ball click
     * analytics event.
     */
    fun showHostFloatBall(activity: Activity, listener: ((View) -> Unit)) {
        FloatBall.showHostFloatBall(activity) {
            listener(it)
            Analytics.kind(AnalyticsEvent.EVENT_CLICK_HOST_FLOAT_BALL_VIEW).send()
        }
    }

    fun closeHostFloatBall(activity: Activity) {
        FloatBall.closeHostFloatBall(activity)
    }

    /**
     * One flag drives both the logger switch and the library debug config.
     */
    fun enableDebug(enable: Boolean) {
        isDebug = enable
        LoggerManager.Config.OPEN = isDebug
        LibBuildConfig.DEBUG = isDebug
    }

    fun setShadowHelperListener(shadowHelperListener: ShadowHelperListener) {
        ShadowConfig.shadowHelperListener = shadowHelperListener
    }

    fun setDirectlyEntry233Home(isDirectlyEntry233Home: Boolean) {
        ShadowConfig.isDirectlyEntry233Home = isDirectlyEntry233Home
    }

    fun setMetaVersion(versionName: String, versionCode: Int) {
        LibBuildConfig.META_VERSION_CODE = versionCode
        LibBuildConfig.META_VERSION_NAME = versionName
    }

    fun setChannelId(channelId: String) {
        LibBuildConfig.CHANNEL_ID = channelId
    }
}
