/*
 * Describes schema version 1 in the room migrant model. buildScheme maps each version number to a
 * SchemeInfo that holds the five tables, and each TableInfo carries its CREATE statement and its
 * own index map. Every TableInfo and IndexInfo takes its owner as an argument, so each owner is
 * built first and its children are added after it. build returns the Migration array, which is
 * empty here, so no upgrade steps are supplied.
 */
package com.meta.shadow.library.common.room

import androidx.room.migration.Migration

import com.meta.room.migrant.model.IndexInfo
import com.meta.room.migrant.model.SchemeInfo
import com.meta.room.migrant.model.TableInfo

import java.util.HashMap

object MetaDatabaseMigrations {

    /**
     * Keys are schema versions; only version 1 is added, so the result has exactly one entry.
     */
    fun buildScheme(): Map<Int, SchemeInfo> {
        val schemes: HashMap<Int, SchemeInfo> = hashMapOf()
        val tables = hashMapOf<String, TableInfo>()
        val schemeV1 = SchemeInfo(1, tables)
        schemes[1] = schemeV1

        val metaAppInfoIndices = hashMapOf<String, IndexInfo>()
        val metaAppInfoTable = TableInfo(
            schemeV1,
            "table_meta_app_info",
            "CREATE TABLE IF NOT EXISTS `table_meta_app_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` INTEGER NOT NULL, `appName` TEXT, `displayName` TEXT, `packageName` TEXT, `apkUrl` TEXT, `na` TEXT, `cdnUrl` TEXT, `appVersionCode` INTEGER NOT NULL, `appVersionName` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `iconUrl` TEXT, `briefIntro` TEXT, `description` TEXT, `imageUrls` TEXT, `videos` TEXT, `tags` TEXT, `updateTime` INTEGER NOT NULL, `appDownCount` INTEGER NOT NULL, `rating` TEXT, `commentCount` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, `isMyPlayed` INTEGER NOT NULL, `isInstalled` INTEGER NOT NULL, `totalPlayTime` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `existApk` INTEGER NOT NULL, `installEnvStatus` TEXT, `isStudyModel` INTEGER NOT NULL, `iconHeadTag` TEXT)",
            metaAppInfoIndices
        )
        tables["table_meta_app_info"] = metaAppInfoTable
        // The index is unique on the pair. Inserting gid 5 with packageName "x" twice conflicts,
        // while gid 5 and gid 6 with "x" both fit. Rows with a null packageName never collide,
        // since SQLite treats NULLs as distinct in unique indexes.
        metaAppInfoIndices["index_table_meta_app_info_gid_packageName"] = IndexInfo(
            metaAppInfoTable,
            "index_table_meta_app_info_gid_packageName",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_table_meta_app_info_gid_packageName` ON `table_meta_app_info` (`gid`, `packageName`)"
        )
        tables["play_record_info"] = TableInfo(
            schemeV1,
            "play_record_info",
            "CREATE TABLE IF NOT EXISTS `play_record_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gid` INTEGER NOT NULL, `packageName` TEXT, `beginPlayTime` INTEGER NOT NULL, `playTime` INTEGER NOT NULL)",
            hashMapOf<String, IndexInfo>()
        )
        // Its eight columns match AnalyticsChainEntity field for field; the Boolean retrySend is
        // stored as INTEGER and the HashMap map as TEXT.
        tables["analytics_chain_info"] = TableInfo(
            schemeV1,
            "analytics_chain_info",
            "CREATE TABLE IF NOT EXISTS `analytics_chain_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kind` TEXT NOT NULL, `desc` TEXT NOT NULL, `map` TEXT, `timeStamp` INTEGER NOT NULL, `elapsedRealtime` INTEGER NOT NULL, `eventId` TEXT NOT NULL, `retrySend` INTEGER NOT NULL)",
            hashMapOf<String, IndexInfo>()
        )
        tables["table_lock_info"] = TableInfo(
            schemeV1,
            "table_lock_info",
            "CREATE TABLE IF NOT EXISTS `table_lock_info` (`key` TEXT NOT NULL, `isHit` INTEGER NOT NULL, `params` TEXT NOT NULL, `lastRequestTimestamp` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            hashMapOf<String, IndexInfo>()
        )
        // Composite key on key and event, with a cascading foreign key to table_lock_info,
        // matching the annotations on LockEventEntity.
        tables["table_lock_event"] = TableInfo(
            schemeV1,
            "table_lock_event",
            "CREATE TABLE IF NOT EXISTS `table_lock_event` (`key` TEXT NOT NULL, `event` TEXT NOT NULL, `cd` INTEGER NOT NULL, PRIMARY KEY(`key`, `event`), FOREIGN KEY(`key`) REFERENCES `table_lock_info`(`key`) ON UPDATE CASCADE ON DELETE CASCADE )",
            hashMapOf<String, IndexInfo>()
        )
        return schemes
    }

    val rule0 = Rules()

    /**
     * Always returns an empty array, since nothing is added to the list before conversion.
     */
    fun build(): Array<Migration> {
        var migrations: MutableList<Migration> = mutableListOf()
        return migrations.toTypedArray()
    }
}
