/*
 * Room queries on table_play_record that fetch play rows by package name, by exact begin time, or
 * inside a begin-time window. Window bounds are exclusive on both sides, so a row starting exactly
 * at begin or end is left out. Most queries come both as suspend functions and, under an Async
 * prefix, as blocking ones with the same SQL; the blocking package-window read also sorts by begin
 * time ascending. queryLatestPlay orders by playTime ascending, so it returns the row in its
 * window with the smallest playTime.
 */
package com.meta.shadow.library.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.PlayRecordEntity

@Dao
interface PlayRecordDao : BaseDao<PlayRecordEntity> {

    /**
     * Newest begin time first; an unknown package gives an empty list.
     */
    @Query("select * from table_play_record where packageName=:packageName order by beginPlayTime DESC")
    suspend fun getRecordInfo(packageName: String): List<PlayRecordEntity>?

    @Query("select * from table_play_record where packageName=:packageName and beginPlayTime=:beginPlayTime")
    suspend fun getRecordInfo(packageName: String, beginPlayTime: Long): PlayRecordEntity?

    @Query("select * from table_play_record where beginPlayTime >:begin and beginPlayTime <:end")
    suspend fun getRecordInfos(begin: Long, end: Long): List<PlayRecordEntity>?

    @Query("select * from table_play_record where packageName=:packageName and beginPlayTime>:begin and beginPlayTime <:end")
    suspend fun getRecordInfos(packageName: String, begin: Long, end: Long): List<PlayRecordEntity>?

    @Query("select * from table_play_record where beginPlayTime >:timeMinute  and beginPlayTime < :beginTimeMills ORDER BY playTime ASC limit 1")
    suspend fun queryLatestPlay(timeMinute: Int, beginTimeMills: Long): PlayRecordEntity?

    @Query("select * from table_play_record where packageName=:packageName order by beginPlayTime DESC")
    fun AsyncGetRecordInfo(packageName: String): List<PlayRecordEntity>?

    @Query("select * from table_play_record where packageName=:packageName and beginPlayTime=:beginPlayTime")
    fun AsyncGetRecordInfo(packageName: String, beginPlayTime: Long): PlayRecordEntity?

    @Query("select * from table_play_record where packageName=:packageName and beginPlayTime>:begin and beginPlayTime < :end order by beginPlayTime ASC")
    fun AsyncGetRecordInfos(packageName: String, begin: Long, end: Long): List<PlayRecordEntity>?

    @Query("select * from table_play_record")
    suspend fun getAll(): List<PlayRecordEntity>?

    @Query("select * from table_play_record")
    fun AsyncGetAll(): List<PlayRecordEntity>
}
