/*
 * Builds a single Room database on first access to db, runs its query and transaction work on a
 * four-thread pool that skips each task while StorageUtils.canUseDB() is false, and hands out its
 * DAOs. The callback overrides only log lifecycle events. Exceptions thrown by a task are printed
 * and logged, not rethrown.
 */
package com.meta.shadow.library.common.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.dao.AnalyticsChainDao
import com.meta.shadow.library.common.room.dao.LockEventDao
import com.meta.shadow.library.common.room.dao.LockInfoDao
import com.meta.shadow.library.common.room.dao.MetaAppInfoDao
import com.meta.shadow.library.common.room.dao.PlayRecordDao
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.utils.StorageUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object MetaDBHelper {
    /**
     * The lazy body reads mDiskIO and callback, which are declared below; it runs only on first
     * access, after the object has initialised them, and SYNCHRONIZED makes concurrent first
     * callers share one instance.
     */
    val db by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val builder: RoomDatabase.Builder<MetaDatabase> = Room.databaseBuilder(
            HostApp.context,
            MetaDatabase::class.java,
            DB_NAME
        )

        builder.addCallback(callback)

        // 查询任务放到磁盘 IO 线程池执行，数据库不可用时丢弃
        builder.setQueryExecutor { runnable ->
            mDiskIO.execute {
                // Checked when the task runs, not when it is queued, so a task submitted while the
                // database was usable is still dropped if it becomes unusable before a thread
                // picks it up.
                if (!StorageUtils.canUseDB()) return@execute
                try {
                    runnable.run()
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                    L.e("AndroidRuntime_dev", "queryExecutor ", tr)
                }
            }
        }

        // 事务任务同样放到磁盘 IO 线程池执行，数据库不可用时丢弃
        builder.setTransactionExecutor { runnable ->
            mDiskIO.execute {
                if (!StorageUtils.canUseDB()) return@execute
                try {
                    runnable.run()
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                    L.e("AndroidRuntime_dev", "transactionExecutor ", tr)
                }
            }
        }
        // The callback and both executors are set before build() because the built database takes
        // its configuration from the builder at this point.
        builder.build()
    }

    private const val DB_NAME = "meta_app_db"

    private const val TAG = "MetaDBHelper"

    /** 数据库磁盘 IO 线程池 */
    private val mDiskIO: ExecutorService = Executors.newFixedThreadPool(
        4, object : ThreadFactory {
            private val THREAD_NAME_STEM = "meta_db_disk_io_%d"
            private val mThreadId = AtomicInteger(0)
            override fun newThread(r: Runnable): Thread {
                val t = Thread(r)
                // Names threads meta_db_disk_io_0, meta_db_disk_io_1 and so on, numbered in
                // creation order.
                t.name = String.format(THREAD_NAME_STEM, mThreadId.getAndIncrement())
                return t
            }
        }
    )

    private val callback = object : RoomDatabase.Callback() {

        /**
         * 在第一次创建数据库时调用。在创建所有表之后调用它
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            L.d(TAG, "onCreate", "在第一次创建数据库时调用。在创建所有表之后调用它")
        }

        /**
         * 在数据库打开时调用
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
            L.d(TAG, "onOpen", "在数据库打开时调用")
        }


        /**
         * 在数据库被破坏性迁移后调用
         */
        override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
            super.onDestructiveMigration(db)
            L.d(TAG, "onDestructiveMigration", "在数据库被破坏性迁移后调用")
        }
    }

    /**
     * Each DAO getter forces the database to be built on its first call.
     */
    fun getMetaAppInfoDao(): MetaAppInfoDao = db.metaAppInfoDao

    fun getPlayRecordDao(): PlayRecordDao = db.playRecordDao

    fun getAnalyticsChainDao(): AnalyticsChainDao = db.analyticsChainDao

    fun getLockInfoDao(): LockInfoDao = db.lockInfoDao

    fun getLockEventDao(): LockEventDao = db.lockEventDao

}
