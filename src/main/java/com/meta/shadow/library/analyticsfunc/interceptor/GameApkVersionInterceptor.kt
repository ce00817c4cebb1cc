/*
 * Adds the installed version name of a game to play-game analytics events. intercept takes the
 * event kind and the params from the chain, and gets a package name only for play-game events. It
 * then finds that package's base.apk under the host's private virtual app directory and parses the
 * archive with PackageManager to read its versionName. Each step returns early when its input is
 * missing, so params gain apkVersionName only when every step succeeds.
 */
package com.meta.shadow.library.analyticsfunc.interceptor

import android.content.pm.PackageManager
import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.AnalyticsChain
import com.meta.shadow.library.analytics.AnalyticsInterceptor
import com.meta.shadow.library.analytics.Event
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.base.HostApp
import java.io.File

class GameApkVersionInterceptor : AnalyticsInterceptor {

    companion object {
        private const val TAG = "GameApkVersionInterceptor"
    }

    /**
     * Resolved once when the interceptor is built, so HostApp.context must already be usable then;
     * base APKs are looked up at <dataDir>/virtual/data/app/<package>/base.apk.
     */
    private val dir = File(HostApp.context.applicationInfo.dataDir, "virtual")
    private val baseApkDir = File(dir, "data/app")

    override fun intercept(chain: AnalyticsChain) {
        val kind = chain.kind()
        val params = chain.params()

        val pkgName = getApkPkgName(kind, params)
        if (pkgName.isNullOrEmpty()) {
            return
        }
        L.d(TAG, "intercept", pkgName)

        val baseApkFile = getBaseApkFile(pkgName)
        if (!baseApkFile.exists()) {
            return
        }
        L.d(TAG, "intercept", "baseApkFile", baseApkFile)

        // Parse exceptions are caught and treated like a missing version, so a bad archive does
        // not stop the event.
        val apkVersion = try {
            getApkVersion(baseApkFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        L.d(TAG, "intercept", "apkVersion", apkVersion)

        if (apkVersion.isNullOrEmpty()) {
            return
        }

        params["apkVersionName"] = apkVersion
    }

    private fun getBaseApkFile(pkgName: String): File {
        return File(baseApkDir, "${pkgName}/base.apk")
    }

    private fun getApkPkgName(kind: Event, params: Map<String, Any>): String? {
        if (kind.kind != AnalyticsEvent.EVENT_PLAY_GAME.kind) {
            return null
        }
        // A non-String or empty packageName yields null, which intercept treats as nothing to do.
        return (params["packageName"] as? String)?.run { if (isNotEmpty()) this else null }
    }

    private fun getApkVersion(apkFile: File): String? {
        val pm = HostApp.context.packageManager
        val packageInfo = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_ACTIVITIES)
        if (packageInfo != null) {
            val packageName = packageInfo.applicationInfo.packageName
            val versionName = packageInfo.versionName
            L.d(TAG, "getApkVersion", packageName, versionName)
            return versionName
        } else {
            L.d(TAG, "getApkVersion", "fail")
        }
        return null
    }
}
