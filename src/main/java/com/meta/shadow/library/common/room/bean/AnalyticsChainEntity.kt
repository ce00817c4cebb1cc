/*
 * Room entity for table analytics_chain_info, with one row per recorded item; only retrySend is a
 * var, so it alone can be changed on an existing instance.
 */
package com.meta.shadow.library.common.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.HashMap

/**
 * With autoGenerate on _id, the default 0 counts as unset, and SQLite assigns the next id on
 * insert.
 */
@Entity(tableName = "analytics_chain_info")
data class AnalyticsChainEntity(
    @PrimaryKey(autoGenerate = true)
    val _id: Long = 0,

    @ColumnInfo(name = "kind")
    val kind: String,

    @ColumnInfo(name = "desc")
    val desc: String,

    @ColumnInfo(name = "map")
    val map: HashMap<String, Any>?,

    @ColumnInfo(name = "timeStamp")
    val timeStamp: Long,

    @ColumnInfo(name = "elapsedRealtime")
    val elapsedRealtime: Long,

    @ColumnInfo(name = "eventId")
    val eventId: String,

    @ColumnInfo(name = "retrySend")
    var retrySend: Boolean = false
)
