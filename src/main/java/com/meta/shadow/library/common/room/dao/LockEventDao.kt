/*
 * Suspend lookups on table_lock_event by event name, by key, or by both. The first two return
 * every matching row; the key-and-event query returns a single entity, so with several matches
 * only one comes back. key is backtick-quoted because KEY is an SQL keyword.
 */
package com.meta.shadow.library.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.LockEventEntity

@Dao
interface LockEventDao : BaseDao<LockEventEntity> {

    /**
     * 通过event name查询对应的event
     * */
    @Query("select * from table_lock_event where event = :event")
    suspend fun getLockEventByEvent(event: String): List<LockEventEntity>?

    /**
     * 通过unique key查询对应的event
     * */
    @Query("select * from table_lock_event where `key` = :key")
    suspend fun getLockEventByKey(key: String): List<LockEventEntity>?

    /**
     * 通过unique key查询对应的event 和 event name
     * */
    @Query("select * from table_lock_event where `key` = :key and event = :event")
    suspend fun getLockEventByKeyAndEvent(key: String, event: String): LockEventEntity?

}
