/*
 * Central access to plugin bridges and plugin activities. getPlugin returns the fixed business and
 * home singletons; for any other name it returns a BasePlugin built by Factory and cached by name.
 * getInstanceByClass creates an instance of a class from a plugin's class loader and is used by
 * BasePlugin. startPluginActivity launches a plugin activity and shows a toast with the outcome.
 */
package com.meta.shadow.library.host.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.meta.replugin.RePlugin
import com.meta.shadow.library.common.utils.ToastUtil
import com.meta.shadow.library.host.bridge.business.BusinessPlugin
import com.meta.shadow.library.host.bridge.home.HomePlugin
import java.util.concurrent.ConcurrentHashMap

object RePluginHelper {

    /**
     * Holds the plugins made by Factory, keyed by plugin name; the fixed business and home plugins
     * are never stored here.
     */
    private val cache = ConcurrentHashMap<String, BasePlugin<IBridge>>()

    //无需反射
    fun <T : IBridge> getPlugin(name: String?, bridgeImplClassName: String? = null): BasePlugin<T>? {
        if (name == null || name.isEmpty()) return null

        // These two objects are returned before the cache is consulted, so they never go through
        // Factory.
        if (name == BusinessPlugin.getPluginName()) return BusinessPlugin as BasePlugin<T>
        if (name == HomePlugin.getPluginName()) return HomePlugin as BasePlugin<T>

        var result = cache[name]
        if (result == null) {
            // Locks the whole map and checks it again inside, so each name gets a single Factory
            // plugin; a later bridgeImplClassName for an already cached name is ignored.
            synchronized(cache) {
                result = cache[name] ?: Factory.createPlugin(name, bridgeImplClassName)
                result?.let { cache[name] = it }
            }
        }
        return result as BasePlugin<T>?
    }

    internal object Factory {
        fun <T : IBridge> createPlugin(
            name: String,
            bridgeImplClassName: String? = null
        ): BasePlugin<T> {
            return object : BasePlugin<T>() {
                override fun getPluginName() = name

                override fun getBridgeImplClassName(): String {
                    // Without an explicit class name, the bridge class follows a convention: for
                    // the name game it becomes com.meta.plugins.game.GameBridge.
                    return if (bridgeImplClassName.isNullOrEmpty()) {
                        "com.meta.plugins.$name.${name.capitalize()}Bridge"
                    } else {
                        bridgeImplClassName
                    }
                }

            }
        }
    }

    //反射
    fun getInstanceByClass(pluginName: String, clzName: String): Any? {
        if (pluginName.isEmpty() || clzName.isEmpty()) {
            return null
        }
        // Returns null when RePlugin gives no class loader for the plugin.
        val classLoader = RePlugin.fetchClassLoader(pluginName) ?: return null
        // Any failure to load or construct the class, such as a missing no-argument constructor,
        // becomes null.
        return try {
            val clazz = classLoader.loadClass(clzName)
            clazz.newInstance()
        } catch (e: Throwable) {
            null
        }
    }

    fun startPluginActivity(context: Context, pluginName: String?, actName: String?, flags: Int = -1) {
        if (pluginName.isNullOrEmpty() || actName.isNullOrEmpty()) {
            return
        }
        val intent = RePlugin.createIntent(pluginName, actName)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // -1 means no extra flags; any other value is added on top of the flags already set.
        if (flags != -1) {
            intent.addFlags(flags)
        }
        val success = RePlugin.startActivity(context, intent)
        if (success) {
            ToastUtil.makeText(context, "启动成功").show()
        } else {
            ToastUtil.makeText(context, "启动失败").show()
        }
    }

}
