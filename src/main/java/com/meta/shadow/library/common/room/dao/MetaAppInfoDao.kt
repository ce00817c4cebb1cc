/*
 * Room queries over table_meta_app_info that decide which apps appear in played, installed or
 * present lists and return them as LiveData streams, suspend lists or aggregates. The shared
 * filter ORs isMyPlayed, isInstalled, isStudyModel and existApk, so a row matching any one flag is
 * included, and several of these lists sort installed rows first. Play statistics read only rows
 * whose playCount is above zero. queryMyGame, queryMyGamePkg and queryMyDownload are not suspend
 * functions, so Room blocks the calling thread while they run.
 */
package com.meta.shadow.library.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.MetaAppInfoEntity

@Dao
interface MetaAppInfoDao : BaseDao<MetaAppInfoEntity> {

    /**
     * limit 1 keeps the result to one row when a packageName repeats; with no match the call
     * returns null.
     */
    @Query("select * from table_meta_app_info where packageName = :packageName limit 1")
    suspend fun getMetaAppInfoByPkg(packageName: String): MetaAppInfoEntity?

    @Query("select * from table_meta_app_info where isMyPlayed = 1 or isInstalled =1 or isStudyModel = :isStudyModel or isMyPlayed = 1 or existApk = 1 order by isInstalled DESC")
    fun provideAllMyStudyPlayed(isStudyModel: Boolean = false): LiveData<List<MetaAppInfoEntity>>

    /**
     * Same filter as provideAllMyStudyPlayed, with isStudyModel fixed to 1. Installed apps sort
     * first because isInstalled is descending.
     */
    @Query("select * from table_meta_app_info where isMyPlayed = 1 or isInstalled =1 or isStudyModel = 1 or isMyPlayed = 1 or existApk = 1 order by isInstalled DESC")
    suspend fun getAll(): List<MetaAppInfoEntity>

    /**
     * Same filter and ordering as getAll, capped at limit rows and delivered as LiveData; order
     * among rows with equal isInstalled is left to SQLite.
     */
    @Query("select * from table_meta_app_info where isMyPlayed = 1 or isInstalled =1 or isStudyModel = 1 or isMyPlayed = 1 or existApk = 1 order by isInstalled DESC limit :limit")
    fun provideMyPlayed(limit: Int): LiveData<List<MetaAppInfoEntity>>

    /**
     * Counts installed rows (isInstalled = 1), not rows with isMyPlayed set; count(gid) skips rows
     * whose gid is null.
     */
    @Query("select count(gid) from table_meta_app_info where isInstalled = 1")
    suspend fun getMyPlayedCount(): Int

    /**
     * 计算玩过的游戏时长
     * */
    @Query("select sum(totalPlayTime) as sum_playtime from table_meta_app_info where playCount > 0")
    suspend fun getSumPlayTimeByPlayCount(): Long

    /**
     * 计算玩过游戏的数量
     * */
    @Query("select count(gid) from table_meta_app_info where playCount > 0")
    suspend fun getCountByPlayCount(): Int

    /**
     * 查询条数是app总条数减去PLAYED最新的限制条数
     */
    @Query("select * from table_meta_app_info where isMyPlayed = 1  order by isInstalled ASC, updateTime ASC limit :limitTimestamp")
    suspend fun queryAppDownloadDataBeanLastModified(limitTimestamp: LongArray): List<MetaAppInfoEntity>

    //查询所有已玩过的游戏
    @Query("select * from table_meta_app_info where isMyPlayed = 1")
    fun queryMyGame(): List<MetaAppInfoEntity>

    //查询所有已玩过的游戏包名
    @Query("select packageName from table_meta_app_info where isMyPlayed = 1")
    fun queryMyGamePkg(): List<String>?

    //查询所有已安装的游戏
    @Query("select * from table_meta_app_info where isInstalled = 1")
    fun queryMyDownload(): List<MetaAppInfoEntity>

    /**
     * 查询appinfo数据
     */
    @Query("select * from table_meta_app_info where isInstalled = :isInstall order by updateTimestamp ASC Limit :limitTimestamp")
    suspend fun queryAppDownloadDataBeanNotCompleteDownload(isInstall: Boolean, limitTimestamp: Long): List<MetaAppInfoEntity>?

    @Query("select * from table_meta_app_info where isMyPlayed == 1 order by isInstalled ASC")
    fun provideAllMyPlayed(): LiveData<List<MetaAppInfoEntity>>
}
