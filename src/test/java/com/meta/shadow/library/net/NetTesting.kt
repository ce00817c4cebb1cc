package com.meta.shadow.library.net

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import com.meta.box.initialize.Env
import com.meta.shadow.core.init.EnvironmentConfig
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.analytics.field
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.net.cache.ICacheStrategy
import com.meta.shadow.library.net.cache.impl.DiskCache
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.net.http.exception.HttpBaseException
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import okhttp3.internal.cache.DiskLruCache
import retrofit2.Call
import stubserver.BackendServer

/** Starts the SDK in the main process as Shadow does (HostApp, Env, then HostLib.onAppCreate); [before] runs first. */
internal fun startSdk(before: () -> Unit = {}): BackendServer {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.getSystemService(ActivityManager::class.java))
        .setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)))
    val server = BackendServer.start()
    HostApp.init(app)
    Env.startup(app, false, EnvironmentConfig::on)
    HostApp.setApplication(app)
    before()
    HostLib.onAppCreate(app)
    return server
}

/** Starts the SDK and waits for the guest login of start-up to be stored. */
internal fun startLoggedIn(): BackendServer = startSdk().also {
    waitFor(30000) { MetaUserUtil.isLogin() }
    Thread.sleep(300) // the other start-up calls settle
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lines in the disk cache's journal: each answer that the IO dispatcher stores adds a DIRTY and a CLEAN line. */
internal fun cacheJournal(): Int {
    val lru = field(DiskCache, "lruCache") as DiskLruCache
    return File(lru.directory, "journal").takeIf { it.exists() }?.readLines()?.size ?: 0
}

/** [com.meta.shadow.library.idleUntil] with 20 s by default: answers come through the main looper. */
internal fun waitFor(ms: Long = 20000, done: () -> Boolean) = com.meta.shadow.library.idleUntil(ms, done = done)

/** What a request's callback was given (a subclass naming T lets the cache strategies read its type): "success", "cache" or "failed" with the value. */
internal open class Outcome<T> : OnRequestCallback<T>() {
    val got = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Any?>>()
    override fun onSuccess(data: T) { got.add("success" to data) }
    override fun onCache(data: T) { got.add("cache" to data) }
    override fun onFailed(e: HttpBaseException) { got.add("failed" to e) }
    val error get() = got.first { it.first == "failed" }.second as HttpBaseException
}

/** Sends [call] through HttpRequest with [strategy] and waits for [n] answers. */
internal fun <T> request(call: Call<T>, strategy: ICacheStrategy<*>? = null, n: Int = 1, wait: Boolean = true, out: Outcome<T> = Outcome()): Outcome<T> {
    HttpRequest.create(call).cacheStrategy(strategy).call(out)
    if (wait) waitFor(12000) { out.got.size >= n }
    return out
}
