package com.meta.shadow.library.analytics

import android.app.Application
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.pandora.ICommonParams
import com.meta.shadow.library.pandora.ISendAnalyticsProvider
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.core.Config
import org.json.JSONArray

/**
 * Starts the in-repo Pandora A/B config for this process and reads from it. The A/B config is
 * fetched in the main process; every process reads its values through Pandora.
 */
object PandoraUtils {

    @Volatile
    private var inited = false

    /**
     * Called once per process from HostLib.onAppCreate on the main thread. Pandora's request
     * parameters come from the provider on every request, and its own error reports go out as
     * analytics events.
     */
    fun init(app: Application, channel: String?, provider: ICommonParamsProvider) {
        val config = Config.Builder(app.packageName, channel ?: "")
            .setDebug(LibBuildConfig.DEBUG)
            .setLogEnable(LibBuildConfig.DEBUG)
            .setAppName(LibBuildConfig.APP_NAME ?: "")
            .setVersionCode(LibBuildConfig.META_VERSION_CODE)
            .setVersionName(LibBuildConfig.META_VERSION_NAME ?: "")
            .setMainProcessName(app.packageName)
            .build()
        Pandora.setCommonParams(object : ICommonParams {
            override fun get(): Map<String, Any> = provider.get()
        })
        Pandora.setSendAnalyticsProvider(object : ISendAnalyticsProvider {
            override fun send(kind: String?, desc: String?, params: HashMap<String, Any>?) {
                Analytics.send(Event(kind ?: "", desc ?: ""), params ?: HashMap())
            }
        })
        Pandora.init(app, config)
        inited = true
    }

    /** False until init has run in this process. */
    fun canUsePandora(): Boolean = inited

    /** The A/B value of key parsed as defValue's type, or defValue when there is none. */
    fun <T> get(key: String, defValue: T): T = Pandora.getAbConfig(key, defValue)

    fun getAbGroup(): JSONArray? = Pandora.getAbGroup()

    fun getNewAbGroup(): JSONArray? = Pandora.getNewAbGroup()

    /**
     * 公共参数
     */
    interface ICommonParamsProvider {
        fun get(): Map<String, Any>
    }
}
