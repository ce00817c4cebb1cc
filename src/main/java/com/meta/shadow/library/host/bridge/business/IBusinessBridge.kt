/*
 * Declares the operations the business plugin exposes through its bridge: opening search, game
 * detail, my-game and web pages, launching an app, and querying install and download state. The
 * plugin name comes from BusinessPlugin, so it is defined in one place.
 */
package com.meta.shadow.library.host.bridge.business

import android.content.Context
import com.meta.shadow.library.host.bridge.Consume
import com.meta.shadow.library.host.bridge.IBridge
import com.meta.shadow.library.pojos.MetaAppInfo
import com.meta.shadow.library.resid.ResIdBean

interface IBusinessBridge : IBridge {

    override fun pluginName() = BusinessPlugin.getPluginName()

    /**
     * Forwards to the IBridge default unchanged.
     */
    override fun startThisPluginActivity(context: Context, actName: String, flags: Int) {
        super.startThisPluginActivity(context, actName, flags)
    }


    fun gotoSearch(context: Context)

    /**
     * Callers may omit the last two arguments: isFromMyGame defaults to false and jumpTab to null.
     */
    fun gotoGameDetail(context: Context, info: MetaAppInfo, resIdBean: ResIdBean, isFromMyGame: Boolean = false, jumpTab: Int? = null)

    fun gotoMyGame(context: Context, resid: ResIdBean)

    fun gotoWeb(context: Context, url: String, resId: ResIdBean)

    /**
     * Reports its Boolean outcome through call rather than through a return value.
     */
    fun launchApp(context: Context, packageName: String, resid: ResIdBean, virtual: Boolean, call: Consume<Boolean>)

    fun isInstall(packageName: String, virtual: Boolean): Boolean

    fun getDownloadInt(packageName: String): Int
}
