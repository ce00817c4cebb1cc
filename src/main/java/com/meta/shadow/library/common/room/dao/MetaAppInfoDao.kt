package com.meta.shadow.library.common.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.meta.shadow.library.common.room.BaseDao
import com.meta.shadow.library.common.room.bean.MetaAppInfoEntity

@Dao
interface MetaAppInfoDao : BaseDao<MetaAppInfoEntity> {

    /**
     * SQLite LIKE ignores ASCII case, and % or _ in packageName act as wildcards.
     */
    @Query("select * from appinfos where packageName like :packageName limit 1")
    suspend fun getMetaAppInfoByPkg(packageName: String): MetaAppInfoEntity?

    @Query("select * from appinfos where isMyGame = 1 or isInstalled =1 or isStudyApp = :isStudyModel or isPlayed = 1 or isSubscribe = 1 or isMyDownload = 1 or apkPath is not NULL order by isInstalled DESC")
    fun provideAllMyStudyPlayed(isStudyModel: Boolean = false): LiveData<List<MetaAppInfoEntity>>

    /**
     * Same filter as provideAllMyStudyPlayed, with isStudyApp fixed to 1. Installed apps sort
     * first because isInstalled is descending.
     */
    @Query("select * from appinfos where isMyGame = 1 or isInstalled =1 or isStudyApp = 1 or isPlayed = 1 or isSubscribe = 1 or isMyDownload = 1 or apkPath is not NULL order by isInstalled DESC")
    suspend fun getAll(): List<MetaAppInfoEntity>

    /**
     * Same filter and order as getAll, capped at limit rows.
     */
    @Query("select * from appinfos where isMyGame = 1 or isInstalled =1 or isStudyApp = 1 or isPlayed = 1 or isSubscribe = 1 or isMyDownload = 1 or apkPath is not NULL order by isInstalled DESC limit :limit")
    fun provideMyPlayed(limit: Int): LiveData<List<MetaAppInfoEntity>>

    /**
     * Counts only rows with isInstalled = 1. The played flags are not checked.
     */
    @Query("select count(gid) from appinfos where isInstalled = 1")
    suspend fun getMyPlayedCount(): Int

    /**
     * 计算玩过的游戏时长
     * */
    @Query("select sum(playTime) as sum_playtime from appinfos where playCount > 0")
    suspend fun getSumPlayTimeByPlayCount(): Long

    /**
     * 计算玩过游戏的数量
     * */
    @Query("select count(gid) from appinfos where playCount > 0")
    suspend fun getCountByPlayCount(): Int

    /**
     * 查询条数是app总条数减去PLAYED最新的限制条数
     */
    @Query("select * from appinfos where isPlayed = 1  order by isInstalled ASC, updateTime ASC limit :limitTimestamp")
    suspend fun queryAppDownloadDataBeanLastModified(limitTimestamp: LongArray): List<MetaAppInfoEntity>

    //查询所有已玩过的游戏
    @Query("select * from appinfos where isPlayed = 1")
    fun queryMyGame(): List<MetaAppInfoEntity>

    //查询所有已玩过的游戏包名
    @Query("select packageName from appinfos where isPlayed = 1")
    fun queryMyGamePkg(): List<String>?

    //查询所有已安装的游戏
    @Query("select * from appinfos where isInstalled = 1")
    fun queryMyDownload(): List<MetaAppInfoEntity>

    /**
     * 查询appinfo数据
     */
    @Query("select * from appinfos where isInstalled = :isInstall order by lastModified ASC Limit :limitTimestamp")
    suspend fun queryAppDownloadDataBeanNotCompleteDownload(isInstall: Boolean, limitTimestamp: Long): List<MetaAppInfoEntity>?

    @Query("select * from appinfos where isMyGame == 1 order by isInstalled ASC")
    fun provideAllMyPlayed(): LiveData<List<MetaAppInfoEntity>>
}
