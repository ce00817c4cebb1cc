/*
 * Room DAO that adds read queries for the analytics_chain_info table on top of BaseDao. The
 * limited reads return rows oldest first by timestamp, either once as a list or as LiveData that
 * emits again when the table changes. A row count and an unordered full read that suspends
 * complete the set.
 */
package com.meta.shadow.library.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.AnalyticsChainEntity

@Dao
interface AnalyticsChainDao : BaseDao<AnalyticsChainEntity> {

    /**
     * All four limited reads run identical SQL, so the ByTimeStamp variants return the same rows.
     * In SQLite a negative limit means no cap.
     */
    @Query("select * from analytics_chain_info order by timestamp ASC limit :limit")
    fun getAnalyticsChain(limit: Long): List<AnalyticsChainEntity>?

    @Query("select * from analytics_chain_info order by timestamp ASC limit :limit")
    fun provideAnalyticsChain(limit: Long): LiveData<List<AnalyticsChainEntity>>?

    @Query("select * from analytics_chain_info order by timestamp ASC limit :limit")
    fun getAnalyticsChainByTimeStamp(limit: Long): List<AnalyticsChainEntity>?

    @Query("select * from analytics_chain_info order by timestamp ASC limit :limit")
    fun provideAnalyticsChainByTimeStamp(limit: Long): LiveData<List<AnalyticsChainEntity>>?

    @Query("select count(_id) from analytics_chain_info")
    fun getCount(): Int

    @Query("select * from analytics_chain_info")
    suspend fun getAll(): List<AnalyticsChainEntity>
}
