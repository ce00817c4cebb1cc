/*
 * Holds the app settings the library runs with, built through a Builder that requires the package
 * name and channel and fills every other value with a default. build() uses the package name as
 * the main process name when none was set. It also turns the integer URI setting and the server
 * type into a UriConfig. isMainProcess compares the current process name with that stored name.
 */
package com.meta.shadow.library.pandora.core

import android.content.Context
import com.meta.shadow.library.pandora.log.ILogger
import com.meta.shadow.library.pandora.net.UriConfig
import com.meta.shadow.library.pandora.utils.ProcessUtils

class Config private constructor(
    // 包名
    internal val packageName: String,
    // 渠道包
    internal val channel: String,
    // app主进程名字
    internal val mainProcessName: String,
    // 环境
    internal val isDebug: Boolean,
    // 是否开启log日志
    internal val enableLog: Boolean,
    // 日志门面实现
    internal val logger: ILogger?,
    // app名字
    internal val appName: String,
    // app版本号
    internal val versionCode: Int,
    // app版本名字
    internal val versionName: String,
    // uri 配置
    internal val uriConfig: UriConfig
) {

    /**
     * 判断当前进程是否为主进程
     * @return 主进程true 子进程false
     */
    fun isMainProcess(context: Context): Boolean = ProcessUtils.getProcessName(context) == mainProcessName

    class Builder(private val packageName: String, private val channel: String) {
        private var isDebug = false
        private var enableLog = false
        private var logger: ILogger? = null
        private var appName = ""
        private var versionCode = 0
        private var versionName = ""
        /**
         * An integer selector, not the finished UriConfig; build() combines it with serverType.
         */
        private var uriConfig: Int = 0
        private var mainProcessName: String = ""
        /**
         * Used only in build(), where it is passed to UriConfig.build together with uriConfig.
         */
        private var serverType = 0

        fun setDebug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this
        }

        fun setLogEnable(enableLog: Boolean): Builder {
            this.enableLog = enableLog
            return this
        }

        fun setLogger(logger: ILogger?): Builder {
            this.logger = logger
            return this
        }

        fun setAppName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun setVersionCode(versionCode: Int): Builder {
            this.versionCode = versionCode
            return this
        }

        fun setVersionName(versionName: String): Builder {
            this.versionName = versionName
            return this
        }

        fun setUriConfig(uriConfig: Int): Builder {
            this.uriConfig = uriConfig
            return this
        }

        fun setMainProcessName(mainProcessName: String): Builder {
            this.mainProcessName = mainProcessName
            return this
        }

        fun setServerType(serverType: Int): Builder {
            this.serverType = serverType
            return this
        }

        /**
         * Each call makes a new Config from the current Builder values, so the same Builder can be
         * changed and built again.
         */
        fun build(): Config = Config(
            packageName,
            channel,
            mainProcessName.ifEmpty { packageName },
            isDebug,
            enableLog,
            logger,
            appName,versionCode,versionName,
            UriConfig.build(uriConfig,serverType)
        )
    }
}
