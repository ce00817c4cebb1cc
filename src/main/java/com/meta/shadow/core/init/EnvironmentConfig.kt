/*
 * Maps string tags to configuration values for startup code: the shared Shadow instance, fixed
 * version values and flags, durations, or null for an unknown tag. The auto-test flag is read from
 * the host APK once.
 */
package com.meta.shadow.core.init

import android.content.Intent
import com.meta.box.initialize.Env
import com.meta.shadow.core.Shadow
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

object EnvironmentConfig {

    /**
     * The result type is Any?, so callers cast it per tag. GAME_CACHE_EXPIRED is 3,600,000
     * milliseconds, while RECOMMENDED_LIFE_PERIOD is 28,800 seconds.
     */
    fun on(tag: String) = when (tag) {
        "MY_APPLICATION" -> Shadow.instance
        "PERMISSION_REQUEST_IN_PLUGIN_APP" -> true
        "META_SERVICE_INIT_INTENT" -> Intent().apply {
            putExtra("appVersion", "1.0.2")
        }
        "META_APP_VERSION_NAME" -> "1.0.2"
        "META_APP_VERSION_CODE" -> 3
        "IS_SEND_LOG" -> false
        "IS_AUTO_TEST" -> isAutoTest
        "KILL_HOST_ENABLE_WHEN_PLUGIN" -> false
        "GAME_CACHE_EXPIRED" -> TimeUnit.HOURS.toMillis(1)
        "RECOMMENDED_LIFE_PERIOD" -> TimeUnit.HOURS.toSeconds(8).toInt()
        "AUTO_PLUGIN_PROCESS" -> true
        else -> null
    }

    // True when the host APK ships the auto-test marker asset
    private val isAutoTest: Boolean by lazy {
        // This runs on the first IS_AUTO_TEST lookup only, and use closes the APK after the entry
        // check.
        ZipFile(Env.hostApk).use { apk ->
            null != apk.getEntry("assets/auto_test.tag")
        }
    }
}
