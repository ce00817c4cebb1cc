/*
 * Declares the home plugin's navigation entry points, taking its plugin name from HomePlugin.
 */
package com.meta.shadow.library.host.bridge.home

import android.content.Context
import com.meta.shadow.library.host.bridge.IBridge

interface IHomeBridge : IBridge {

    override fun pluginName() = HomePlugin.getPluginName()

    /**
     * Forwards to the IBridge default unchanged.
     */
    override fun startThisPluginActivity(context: Context, actName: String, flags: Int) {
        super.startThisPluginActivity(context, actName, flags)
    }
    fun gotoHome(context: Context)

    /**
     * Unlike gotoHome, this takes no Context.
     */
    fun gotoHomeFromGame()
}
