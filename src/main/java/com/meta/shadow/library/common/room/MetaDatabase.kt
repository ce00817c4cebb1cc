/*
 * Declares the Room database over five entity tables and wraps the three transaction calls so that
 * any error they raise is caught, printed and passed to L.e instead of reaching the caller.
 * Transactional DAO code calls these in the order begin, mark successful, end. Because none of
 * them rethrows, a failure in one step still lets the next one run. Four DAOs are abstract and
 * filled in by Room, while the app-info DAO is built by hand on first access and then reused.
 */
package com.meta.shadow.library.common.room

import android.database.SQLException
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteFullException

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.AnalyticsChainEntity
import com.meta.shadow.library.common.room.bean.LockEventEntity
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.common.room.bean.MetaAppInfoEntity
import com.meta.shadow.library.common.room.bean.PlayRecordEntity
import com.meta.shadow.library.common.room.dao.AnalyticsChainDao
import com.meta.shadow.library.common.room.dao.LockEventDao
import com.meta.shadow.library.common.room.dao.LockInfoDao
import com.meta.shadow.library.common.room.dao.MetaAppInfoDao
import com.meta.shadow.library.common.room.dao.MetaAppInfoDao_Impl
import com.meta.shadow.library.common.room.dao.PlayRecordDao

const val ROOM_VERSION = 1

@Database(
    entities = [MetaAppInfoEntity::class,
        PlayRecordEntity::class,
        AnalyticsChainEntity::class,
        LockInfoEntity::class,
        LockEventEntity::class],
    version = ROOM_VERSION
)
/**
 * DataConvert supplies conversions for field types SQLite cannot store directly, such as the
 * HashMap in AnalyticsChainEntity, whose map column is declared TEXT.
 */
@TypeConverters(DataConvert::class)
abstract class MetaDatabase : RoomDatabase() {

    /**
     * The exception is swallowed, so code after the DAO call runs as though the transaction closed
     * normally.
     */
    override fun endTransaction() {
        try {
            super.endTransaction()
        } catch (e: SQLiteFullException) {
            e.printStackTrace()
            L.e("full disk error when end transaction")
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when end transaction")
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? when begin transaction")
        }
    }

    /**
     * A locked database or other SQL error is caught here, so the caller goes on to its statements
     * even though no transaction has begun.
     */
    override fun beginTransaction() {
        try {
            super.beginTransaction()
        } catch (e: SQLiteDatabaseLockedException) {
            e.printStackTrace()
            L.e("database is locked when begin transaction")
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when begin transaction")
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? when begin transaction")
        }
    }

    /**
     * If marking fails, the following endTransaction treats the transaction as unsuccessful and
     * rolls it back, yet the caller sees no exception.
     */
    override fun setTransactionSuccessful() {
        try {
            super.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
            L.e("database is error when set transaction successful")
        } catch (e: Throwable) {
            e.printStackTrace()
            L.e("database throwable??? set transaction successful")
        }
    }

    abstract val analyticsChainDao: AnalyticsChainDao //v1

    abstract val lockEventDao: LockEventDao //v1

    abstract val lockInfoDao: LockInfoDao //v1

    // MetaAppInfoDao_Impl is checked in: a concrete accessor keeps Room from generating another one.
    val metaAppInfoDao: MetaAppInfoDao by lazy { MetaAppInfoDao_Impl(this) } //v1

    abstract val playRecordDao: PlayRecordDao   //v1

}
