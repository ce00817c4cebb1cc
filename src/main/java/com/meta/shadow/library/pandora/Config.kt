/*
 * Holds an app's identity and version details. The constructor fixes appId and channel, and the
 * other fields change only through setters that each return the same instance, so calls can be
 * chained.
 */
package com.meta.shadow.library.pandora

class Config(val appId: String, val channel: String) {
    var versionName: String = ""
        private set
    var versionCode: Long = 0
        private set
    private var appName: String = ""
    /**
     * uriConfig, versionName and versionCode can be read from outside, but only the chained
     * setters can write them; until those run they stay at 0 or empty.
     */
    var uriConfig: Int = 0
        private set

    fun setAppName(appName: String): Config {
        this.appName = appName
        return this
    }

    fun setVersionCode(versionCode: Long): Config {
        this.versionCode = versionCode
        return this
    }

    fun setVersionName(versionName: String): Config {
        this.versionName = versionName
        return this
    }

    fun setUriConfig(uriConfig: Int): Config {
        this.uriConfig = uriConfig
        return this
    }
}
