/*
 * Bridge contract: an implementer names its plugin and inherits a helper that starts one of that
 * plugin's activities through RePluginHelper. The helper does nothing when either name is empty.
 */
package com.meta.shadow.library.host.bridge

import android.content.Context

interface IBridge {
    fun pluginName(): String

    fun startThisPluginActivity(context: Context, actName: String, flags: Int = -1) {
        val pluginName = pluginName()
        if (pluginName.isNotEmpty() && actName.isNotEmpty()) {
            RePluginHelper.startPluginActivity(context, pluginName, actName, flags)
        }
    }
}
