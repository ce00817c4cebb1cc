/*
 * Room queries on table_lock_info by the key column: a suspend one-shot lookup, a LiveData that
 * emits again whenever the table changes (null while no row matches), and a full read of every
 * row.
 */
package com.meta.shadow.library.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.LockInfoEntity

@Dao
interface LockInfoDao : BaseDao<LockInfoEntity> {

    /**
     * 通过unique key查询对应的lock info
     * */
    @Query("select * from table_lock_info where `key` = :key")
    suspend fun getLockInfoByKey(key: String): LockInfoEntity?

    /**
     * 通过unique key查询对应的lock info
     * */
    @Query("select * from table_lock_info where `key` = :key")
    fun provideLockInfoByKey(key: String): LiveData<LockInfoEntity>?

    @Query("select * from table_lock_info")
    suspend fun getAll(): List<LockInfoEntity>
}
