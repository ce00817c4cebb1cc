/*
 * Holds process-wide mutable flags and the optional helper listener; setTrackingPermission
 * forwards the result only when a listener has been set.
 */
package com.meta.shadow.core

object ShadowConfig {
    var shadowHelperListener: ShadowHelperListener? = null
    var isDirectlyEntry233Home: Boolean = false
    var openCheckPermission = false

    fun setTrackingPermission(permissionGrant: Boolean) {
        shadowHelperListener?.onTrackingPermission(permissionGrant)
    }
}
