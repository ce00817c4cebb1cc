// Stand-in for the business plugin's bridge class: opens the plugin's screens through RePlugin and launches installed apps.
package com.meta.plugins.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.meta.replugin.RePlugin
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.host.bridge.Consume
import com.meta.shadow.library.host.bridge.business.IBusinessBridge
import com.meta.shadow.library.pojos.MetaAppInfo
import com.meta.shadow.library.resid.ResIdBean

class BusinessBridge : IBusinessBridge {

    override fun gotoSearch(context: Context) {
        startThisPluginActivity(context, "$PACKAGE.SearchActivity")
    }

    override fun gotoGameDetail(context: Context, info: MetaAppInfo, resIdBean: ResIdBean, isFromMyGame: Boolean, jumpTab: Int?) {
        start(context, "$PACKAGE.GameDetailActivity", resIdBean) {
            putExtra("info", info)
            putExtra("isFromMyGame", isFromMyGame)
            jumpTab?.let { putExtra("jumpTab", it) }
        }
    }

    override fun gotoMyGame(context: Context, resid: ResIdBean) {
        start(context, "$PACKAGE.MyGameActivity", resid) {}
    }

    override fun gotoWeb(context: Context, url: String, resId: ResIdBean) {
        start(context, "$PACKAGE.WebActivity", resId) { putExtra("url", url) }
    }

    /**
     * The stand-in has no virtual space: apps are launched from the device either way.
     */
    override fun launchApp(context: Context, packageName: String, resid: ResIdBean, virtual: Boolean, call: Consume<Boolean>) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent == null) {
            call.call(false)
            return
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("resid", resid)
        call.call(runCatching { context.startActivity(intent) }.isSuccess)
    }

    override fun isInstall(packageName: String, virtual: Boolean): Boolean {
        return HostApp.context.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * The stand-in downloads nothing itself, so no download is ever in progress.
     */
    override fun getDownloadInt(packageName: String): Int = 0

    private fun start(context: Context, activity: String, resid: ResIdBean, extras: Intent.() -> Unit) {
        val intent = RePlugin.createIntent(pluginName(), activity)
        intent.putExtra("resid", resid)
        intent.extras()
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        RePlugin.startActivity(context, intent)
    }

    companion object {
        private const val PACKAGE = "com.meta.plugins.business"
    }
}
