/*
 * Holds one collection entry's server fields and turns it into a MetaAppInfo; duration and
 * latestPlay are kept here but never copied across.
 */
package com.meta.shadow.library.pojos

/**
 * A game in the user's collection, as returned by the server.
 */
data class UserCollectionData(
        val cdnUrl: String,
        val centralDirectorySHA: String,
        val displayName: String,
        val duration: String,
        val gid: Long,
        val iconUrl: String,
        val latestPlay: String,
        val packageName: String,
        val regenerationMode: String)
{
    /**
     * Builds a new MetaAppInfo on each call and copies seven fields into it, with gid set through
     * setGid rather than a property.
     */
    fun toMetaInfo(): MetaAppInfo {
        val metaInfo = MetaAppInfo()
        metaInfo.cdnUrl = cdnUrl
        metaInfo.packageName = packageName
        metaInfo.iconUrl = iconUrl
        metaInfo.setGid(gid)
        metaInfo.centralDirectorySHA1 = centralDirectorySHA
        metaInfo.name = displayName
        metaInfo.regenerationMode = regenerationMode
        return metaInfo
    }
}
