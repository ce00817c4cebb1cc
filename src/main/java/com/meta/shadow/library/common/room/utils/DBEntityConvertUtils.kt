/*
 * Extension functions that map between the Room row MetaAppInfoEntity and the MetaAppInfo object,
 * one item at a time or over whole lists. Both directions build a new object on each call and
 * never change their input. toInfo reads the entity's play totals into playTime and openCount.
 */
package com.meta.shadow.library.common.room.utils

import com.meta.shadow.library.common.room.bean.MetaAppInfoEntity
import com.meta.shadow.library.pojos.MetaAppInfo

/**
 * Creates a MetaAppInfo with its no-argument constructor and fills it inside also, so the object
 * returned is the one just filled.
 */
fun MetaAppInfoEntity.toInfo(): MetaAppInfo {
    return MetaAppInfo().also {
        it.gid = this.gid
        it.name = this.appName
        it.apkUrl = this.apkUrl
        it.na = this.na
        it.packageName = this.packageName
        it.description = this.description
        // A null imageUrls passes null to setImgUrls rather than an empty array.
        it.setImgUrls(this.imageUrls?.toTypedArray())
        it.cdnUrl = this.cdnUrl
        it.iconUrl = this.iconUrl
        it.apkSize = this.fileSize
        it.appDownCount = this.appDownCount
        it.videoUrl = this.videos
        it.commentCount = this.commentCount
        it.tag = this.tags
        it.updateTime = this.updateTime
        // toDBEntity stores averageRating back into rating as text via toString().
        it.averageRating = this.getRatingDouble()
        it.versionName = this.appVersionName
        it.appVersionCode = this.appVersionCode
        it.installEnvStatus = this.installEnvStatus
        it.setAPK(this.existApk)
        it.playTime = this.totalPlayTime        // 总游戏时长
        it.openCount = this.playCount        // 总游戏次数
    }
}

/**
 * The reverse mapping is partial. Play time, play count and apk presence are not passed, so they
 * take the entity's defaults. Null versionName, videoUrl, tag and installEnvStatus become empty
 * strings, and displayName copies appName.
 */
fun MetaAppInfo.toDBEntity(): MetaAppInfoEntity {
    return MetaAppInfoEntity(
        gid = this.gid,
        appName = this.appName,
        displayName = this.appName,
        appVersionName = this.versionName ?: "",
        packageName = this.packageName,
        apkUrl = this.apkUrl,
        na = this.na,
        cdnUrl = this.cdnUrl,
        appVersionCode = this.appVersionCode,
        iconUrl = this.iconUrl,
        description = this.description,
        imageUrls = this.getImgUrls(),
        videos = this.videoUrl ?: "",
        tags = this.tag ?: "",
        updateTime = this.updateTime,
        fileSize = this.apkSize,
        appDownCount = this.appDownCount,
        rating = this.averageRating.toString(),
        commentCount = this.commentCount,
        installEnvStatus = this.installEnvStatus ?: "",
    )
}

/**
 * Always returns a new mutable list; an empty input gives an empty list. Output order follows
 * input order.
 */
fun List<MetaAppInfoEntity>.toInfoList(): ArrayList<MetaAppInfo> {
    return ArrayList<MetaAppInfo>().also { l ->
        this.takeIf { it.isNotEmpty() }?.forEach {
            // The safe call skips null elements, which can reach here only when the list comes
            // from Java code.
            it?.run {
                l.add(this.toInfo())
            }
        }
    }
}


/**
 * Works like toInfoList in the other direction, with the same handling of empty input and null
 * elements.
 */
fun List<MetaAppInfo>.toDBEntityList(): ArrayList<MetaAppInfoEntity> {
    return ArrayList<MetaAppInfoEntity>().also { l ->
        this.takeIf { it.isNotEmpty() }?.forEach {
            it?.run {
                l.add(this.toDBEntity())
            }
        }
    }
}
