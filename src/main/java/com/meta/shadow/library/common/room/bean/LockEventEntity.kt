/*
 * Room entity for table_lock_event, holding one row per key and event pair. Through the cascading
 * foreign key, deleting a table_lock_info row removes its events, and changing that row's key
 * rewrites theirs.
 */
package com.meta.shadow.library.common.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "table_lock_event",
    primaryKeys = ["key", "event"],
    foreignKeys = [
        ForeignKey(
            entity = LockInfoEntity::class,
            parentColumns = ["key"],
            childColumns = ["key"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ])
data class LockEventEntity(
    @ColumnInfo(name = "key")
    var key: String = "",

    @ColumnInfo(name = "event")
    var event: String = "",

    @ColumnInfo(name = "cd")
    var cd: Long = 0L
)
