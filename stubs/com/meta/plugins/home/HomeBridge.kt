// Stand-in for the home plugin's bridge class: opens the plugin's home screen through RePlugin.
package com.meta.plugins.home

import android.content.Context
import com.meta.shadow.library.host.bridge.home.HomePlugin
import com.meta.shadow.library.host.bridge.home.IHomeBridge

class HomeBridge : IHomeBridge {

    override fun gotoHome(context: Context) {
        startThisPluginActivity(context, HOME_ACTIVITY)
    }

    /**
     * From a game there is no caller context: the plugin's own context starts the home screen.
     */
    override fun gotoHomeFromGame() {
        HomePlugin.context?.let { gotoHome(it) }
    }

    companion object {
        const val HOME_ACTIVITY = "com.meta.plugins.home.HomeActivity"
    }
}
