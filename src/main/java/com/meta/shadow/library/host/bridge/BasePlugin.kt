/*
 * Lazily loads a RePlugin plugin's Context and one bridge object created from the plugin's class
 * loader, and caches both per instance. Subclasses supply the plugin name and the bridge class
 * name. getBridgeImpl first ensures the context through fetchContext, which asks for a download
 * when RePlugin has no info for the plugin and reports load success or failure to Analytics. It
 * then builds the bridge by reflection through RePluginHelper and caches it. Locks are taken on
 * interned name strings, so concurrent callers for the same name run one at a time.
 */
package com.meta.shadow.library.host.bridge

import android.content.Context

import com.meta.replugin.RePlugin
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.plugins.PluginsManager
import java.util.concurrent.ConcurrentHashMap

abstract class BasePlugin<T> {

    /**
     * Holds instances created by class name, keyed by that name; only non-null results are stored,
     * so a failed load is tried again on the next call.
     */
    private val cache = ConcurrentHashMap<String, Any>()

    /**
     * Holds the bridge once it has been cast to T; it stays null while loading fails.
     */
    private var impl: T? = null

    var context: Context? = null
        private set

    /**
     * Returns the cached Context, or fetches it once under a lock on the interned plugin name; the
     * result is null if RePlugin returns none.
     */
    fun fetchContext(needShowLoading: Boolean = false): Context? {
        // A download is requested whenever plugin info is missing, even if a context is already
        // cached.
        if (RePlugin.getPluginInfo(getPluginName()) == null) {
            PluginsManager.downloadPlugin(getPluginName(), needShowLoading)
        }

        if (context == null) {
            synchronized(getPluginName().intern()) {
                // Another caller may have fetched it while this one waited for the lock.
                if (context != null) return context
                val pluginInfo = RePlugin.getPluginInfo(getPluginName())
                // Start time for pluginLoadTime, so that field measures only the
                // RePlugin.fetchContext call.
                val time = System.currentTimeMillis()
                context = RePlugin.fetchContext(getPluginName())
                // No analytics event is sent when the plugin has no info.
                pluginInfo?.let {
                    if (context != null) {
                        Analytics.kind(AnalyticsEvent.EVENT_LOAD_PLUGIN_SUCCEED)
                            .put("pluginName", pluginInfo.name)
                            .put("pluginVersion", pluginInfo.version)
                            .put("pluginLoadTime", System.currentTimeMillis() - time)
                            .send()
                    } else {
                        Analytics.kind(AnalyticsEvent.EVENT_LOAD_PLUGIN_FAILED)
                            .put("pluginName", pluginInfo.name)
                            .put("pluginVersion", pluginInfo.version)
                            .put("pluginLoadTime", System.currentTimeMillis() - time)
                            .send()
                    }
                }
            }
        }
        return context
    }

    /**
     * Returns the cached bridge, or creates it from getBridgeImplClassName; the result is null
     * when the class cannot be loaded or instantiated.
     */
    fun getBridgeImpl(needShowLoading: Boolean = false): T? {
        if (context == null) {
            context = fetchContext(needShowLoading)
        }

        val impl = impl
        if (impl != null) return impl

        getInstanceByClass(getBridgeImplClassName())?.let { instance ->
            try {
                // The cast to the type parameter T is unchecked at runtime, so a mismatched type
                // surfaces where the caller uses the value as T, not here.
                this.impl = instance as T
            } catch (ignore: Throwable) {
            }
        }
        return this.impl
    }

    /**
     * @see getPlugin 配合 Factory.createPlugin 实现简单插件
     */
    abstract fun getPluginName(): String

    /**
     * @see getPlugin 配合 Factory.createPlugin 实现简单插件
     */
    abstract fun getBridgeImplClassName(): String

    /**
     * An empty name gives null. Otherwise the cache is read, and on a miss the instance is loaded
     * under a lock on the interned class name. The cache is checked again inside the lock, so two
     * callers do not both instantiate the class.
     */
    private fun getInstanceByClass(clzName: String): Any? {
        if (clzName.isEmpty()) {
            return null
        }
        var result = cache[clzName]
        if (result == null) {
            synchronized(clzName.intern()) {
                result = cache[clzName] ?: RePluginHelper.getInstanceByClass(getPluginName(), clzName)
                result?.let { cache[clzName] = it }
            }
        }
        return result
    }

}
