package com.meta.shadow.library.common.room.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving _id at 0 lets Room generate the key on insert, so new records need no id.
 */
@Entity(tableName = "table_play_record")
data class PlayRecordEntity(
    @PrimaryKey(autoGenerate = true)
    val _id: Long = 0,
    val gid: Long,
    val packageName: String?,
    var beginPlayTime: Long,
    var playTime: Long,
)
