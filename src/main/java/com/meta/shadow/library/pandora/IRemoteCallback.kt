/*
 * Receives the previous and the new AB config, either possibly null.
 */
package com.meta.shadow.library.pandora

import org.json.JSONObject

interface IRemoteCallback {
    fun onAbConfigGet(oldConfig: JSONObject?, newConfig: JSONObject?)
}
