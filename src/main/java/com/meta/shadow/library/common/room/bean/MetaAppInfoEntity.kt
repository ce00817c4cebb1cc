/*
 * Room entity for one app row, holding its identity, download links, version, size, listing media,
 * download and comment counts, and the user's own play and install state. The fields are mutable
 * so a loaded row can be changed in place before it is written back.
 */
package com.meta.shadow.library.common.room.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A second row with the same gid and packageName pair conflicts on insert, but rows with a null
 * packageName never clash, since SQLite treats nulls as distinct. _id defaults to 0 so Room
 * generates it.
 */
@Entity(tableName = "table_meta_app_info", indices = [Index(value = ["gid", "packageName"], unique = true)])
data class MetaAppInfoEntity(
    @PrimaryKey(autoGenerate = true)
    val _id: Long = 0,
    val gid: Long,
    var appName: String? = "",
    var displayName: String? = "",
    var packageName: String?,
    var apkUrl: String? = "",
    var na: String? = "",
    var cdnUrl: String? = "",
    var appVersionCode: Long = 0,
    var appVersionName: String = "",
    var fileSize: Long = 0,
    var iconUrl: String? = "",
    var briefIntro: String? = "",
    var description: String? = "",
    var imageUrls: List<String>? = null,
    var videos: String? = "",
    var tags: String? = "",
    var updateTime: Long = 0,
    var appDownCount: Long = 0,
    var rating: String? = "",// 星级评分
    var commentCount: Long = 0,
    var updateTimestamp: Long = 0,
    // 已玩
    var isMyPlayed: Boolean = false,
    // 已安装
    var isInstalled: Boolean = false,
    // 游玩时长
    var totalPlayTime: Long = 0,
    // 玩过次数
    var playCount: Long = 0,
    var downloadTime: Long = 0L,
    var existApk: Boolean = false,
    var installEnvStatus: String?,
    var isStudyModel: Boolean = false,
    // Icon角标
    var iconHeadTag: String? = ""
) {

    // Falls back to 4.5 when the rating is missing or not a number
    fun getRatingDouble(): Double {
        return kotlin.runCatching { if (rating.isNullOrEmpty()) 4.5 else rating!!.toDouble() }.getOrElse { 4.5 }
    }


}
