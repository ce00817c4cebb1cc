/*
 * Supplies BasePlugin with the plugin name "home" and the class name of its bridge implementation.
 */
package com.meta.shadow.library.host.bridge.home

import com.meta.shadow.library.host.bridge.BasePlugin

object HomePlugin : BasePlugin<IHomeBridge>() {
    override fun getPluginName(): String = "home"
    override fun getBridgeImplClassName(): String = "com.meta.plugins.home.HomeBridge"
}
