/*
 * Sends one analytics event by kind and description, with an optional parameter map.
 */
package com.meta.shadow.library.pandora

interface ISendAnalyticsProvider {
    fun send(kind: String?, desc: String?, params: HashMap<String, Any>?)
}
