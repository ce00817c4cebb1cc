package com.meta.shadow.core

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.os.Process
import android.view.View
import com.meta.call.SafeHelper
import com.meta.replugin.RePlugin
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.AnalyticsChain
import com.meta.shadow.library.analytics.AnalyticsInterceptor
import com.meta.shadow.library.plugins.PluginsManager
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.BackendServer
import java.io.File
import java.util.Collections

/** The kinds of the events the SDK sends, seen through an analytics interceptor. */
internal object SentEvents : AnalyticsInterceptor {
    val kinds: MutableList<String> = Collections.synchronizedList(ArrayList())

    init {
        Analytics.registerInterceptor(this)
    }

    override fun intercept(chain: AnalyticsChain) {
        kinds += chain.kind().kind
    }
}

/**
 * Starts the SDK as a host Application does, in the process named by [suffix] ("" main, ":x",
 * ":p1", ...). Static state outlives a test here: PluginsManager's EventBus registration is undone
 * and the engine marked not ready, as in a new process.
 */
internal fun startShadow(suffix: String = "", app: Application = RuntimeEnvironment.getApplication()) {
    BackendServer.start()
    SentEvents.kinds.clear()
    val am = app.getSystemService(ActivityManager::class.java)
    shadowOf(am).setProcesses(listOf(RunningAppProcessInfo(app.packageName + suffix, Process.myPid(), null)))
    SafeHelper.complete = false
    Shadow.attachBaseContextBefore(app, app.baseContext)
    Shadow.attachBaseContextAfter()
    Shadow.onCreateBefore(app)
    if (EventBus.getDefault().isRegistered(PluginsManager)) EventBus.getDefault().unregister(PluginsManager)
    Shadow.onCreateAfter()
    installPlugins()
}

/**
 * Installs the home and business plugin files (their bridge classes are the host's stand-ins)
 * through RePlugin, before the main looper delivers PluginsManager's list request.
 */
internal fun installPlugins() = listOf("home", "business").forEach { name ->
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "$name.zip")
    file.writeBytes(BackendServer.pluginZip(name, 1))
    RePlugin.install(file.path)
}

internal fun windowViews(activity: Activity): List<View> =
    org.robolectric.shadow.api.Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views

/** [com.meta.shadow.library.idleUntil] with 20 s: start-up work runs on pool threads too, so give it time. */
internal fun awaitMain(done: () -> Boolean) = com.meta.shadow.library.idleUntil(20000, done = done)
