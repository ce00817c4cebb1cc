/*
 * Supplies BasePlugin with the plugin name "business" and the class name of its bridge
 * implementation.
 */
package com.meta.shadow.library.host.bridge.business

import com.meta.shadow.library.host.bridge.BasePlugin

object BusinessPlugin : BasePlugin<IBusinessBridge>() {
    override fun getPluginName(): String = "business"
    override fun getBridgeImplClassName(): String = "com.meta.plugins.business.BusinessBridge"
}
