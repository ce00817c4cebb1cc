package com.meta.shadow.library.host.bridge.home

import android.content.Context
import com.meta.shadow.library.host.bridge.IBridge

interface IHomeBridge : IBridge {

    /**
     * Taken from HomePlugin, so the bridge and its plugin always report the same name.
     */
    override fun pluginName() = HomePlugin.getPluginName()

    override fun startThisPluginActivity(context: Context, actName: String, requestCode: Int) {
        super.startThisPluginActivity(context, actName, requestCode)
    }
    fun gotoHome(context: Context)

    fun gotoHomeFromGame()
}
