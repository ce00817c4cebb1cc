/*
 * Callback that receives whether tracking permission was granted, relayed through ShadowConfig.
 */
package com.meta.shadow.core

interface ShadowHelperListener {
    fun onTrackingPermission(permissionGrant: Boolean)
}
