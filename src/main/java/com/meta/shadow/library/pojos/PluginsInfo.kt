/*
 * Describes one plugin's download location, name, version, timestamp and md5.
 */
package com.meta.shadow.library.pojos

data class PluginsInfo(
    val cdnUrl: String?,
    val uploadFileResult: String?,
    val name: String?,
    val version: Long,
    val timestamp: Long,
    val md5: String?
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var needShowDialog: Boolean = false
}
