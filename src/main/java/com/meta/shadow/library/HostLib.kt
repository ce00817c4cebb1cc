/*
 * Sets up the library's services for each process when the embedding application starts.
 * onAppCreate stores the Application in app and then calls initialize. initialize hands one block
 * to ShadowInitialize.init and another to ShadowInitialize.asyncInit, and each block branches on
 * the ProcessType it receives. onAppCreate then sets up analytics and PandoraUtils with providers
 * that return HttpInit.getCommonParams(true). app must be assigned before initialize runs, because
 * the H and P branches pass it to ExceptionHandler.init and AnalyticsAppTime.init. startHostTask
 * holds an optional callback that startHostGame runs only when one has been set.
 */
package com.meta.shadow.library

import android.app.Activity
import android.app.Application
import android.content.Context
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.PandoraUtils
import com.meta.shadow.library.analyticsfunc.AnalyticsInit
import com.meta.shadow.library.common.utils.ActivityManager
import com.meta.shadow.library.common.utils.ChannelUtil
import com.meta.shadow.library.common.utils.NetworkHelper
import com.meta.shadow.library.common.utils.OAIDHelper
import com.meta.shadow.library.common.utils.ProcessUtil
import com.meta.shadow.library.common.utils.UseDaysUtil
import com.meta.shadow.library.common.utils.VEnvironment
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.delegate.GameDelegateManager
import com.meta.shadow.library.delegate.GameHostDelegate
import com.meta.shadow.library.delegate.StickDelegate
import com.meta.shadow.library.exceptions.ExceptionHandler
import com.meta.shadow.library.initialize.ShadowInitialize
import com.meta.shadow.library.ipc.IPC
import com.meta.shadow.library.lock.controller.LockController
import kotlin.concurrent.thread

object HostLib {

    /**
     * Assigned only in onAppCreate, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var app: Application
    /**
     * When this is null, startHostGame does nothing.
     */
    internal var startHostTask: (() -> Unit)? = null

    private fun initialize() {
        ShadowInitialize.init {
            BuildConfigHelper.init()
            HttpInit.initializeHttp()

            // BuildConfigHelper, HttpInit and IPC.init run around this when whatever the type,
            // while each branch adds work only for its own ProcessType.
            when (it) {
                ProcessType.H -> {
                    ExceptionHandler.init(app, ExceptionHandler.HOST_JAVA_CRASH)
                    OAIDHelper.init()
                    ActivityManager.initHost()
                    AnalyticsAppTime.init(app)
                }
                ProcessType.X -> {
                    ActivityManager.initX()
                }
                ProcessType.P -> {
                    ExceptionHandler.init(app, ExceptionHandler.PLUGIN_JAVA_CRASH)
                    // Both delegates are registered before GameDelegateManager.handler() is
                    // called.
                    GameDelegateManager.register(GameHostDelegate())
                    GameDelegateManager.register(StickDelegate)
                    GameDelegateManager.handler()
                }
                ProcessType.O -> {
                    ActivityManager.initOther()
                }
                ProcessType.A -> {}
            }

            IPC.init()
        }

        ShadowInitialize.asyncInit {
            NetworkHelper.init()

            // Only H and X get extra work here, and every other type falls through to else.
            when (it) {
                ProcessType.H -> {
                    AnalyticsInit.initializeSendAnalytics()
                    UseDaysUtil.updateOpenTimes()
                    UseDaysUtil.updateDayRecord()
                    LockController.init()
                }
                ProcessType.X -> {
                    AnalyticsInit.initializeReceiver()
                }
                else -> {
                    //do nothing
                }
            }
        }
    }

    fun attachContext(context: Context) {
        VEnvironment.init(context)
    }

    /**
     * Only VEnvironment is set up by attachContext, so this is the call that assigns app and runs
     * all other initialisation.
     */
    fun onAppCreate(app: Application) {
        this.app = app
        initialize()

        // Computed once and reused by both the log line and the background thread.
        val isMainProcess = ProcessUtil.isMainProcess(app)
        val pandoraChannel = ChannelUtil.getChannel()
        // Both providers call HttpInit.getCommonParams(true) each time get is invoked, so they
        // return current values rather than a snapshot taken here.
        AnalyticsInit.initializeAnalytics(object : AnalyticsInit.ICommonParamsProvider {
            override fun get(): Map<String, Any> {
                return HttpInit.getCommonParams(true)
            }
        })

        PandoraUtils.init(
            app,
            pandoraChannel,
            object : PandoraUtils.ICommonParamsProvider {
                override fun get(): Map<String, Any> {
                    return HttpInit.getCommonParams(true)
                }
            })
        if (isMainProcess) {
            L.d("anxin","packageName=${app.packageName}")
        }

        // initializeNewUserDevice runs on a new thread, so onAppCreate returns without waiting,
        // and nothing joins that thread.
        thread {
            if (isMainProcess) {
                AnalyticsInit.initializeNewUserDevice()
            }
        }
    }

    fun startHostGame() {
        // The safe call makes invoke run only when a task has been set.
        startHostTask?.run {
            invoke()
        }
    }

    fun setStartHostTask(task: (() -> Unit)?) {
        startHostTask = task
    }

    fun isHostGame(pkgName: String?): Boolean {
        return pkgName == LibBuildConfig.APP_PACKAGE_NAME
    }

    /**
     * This is a plain prefix test on the class name. With a package of com.example.game,
     * com.example.game.ui.Main matches, and com.example.gamepad.Main also matches because no dot
     * is required after the prefix.
     */
    fun isHostGame(activity: Activity): Boolean {
        return activity.javaClass.name.startsWith(LibBuildConfig.APP_PACKAGE_NAME)
    }
}
