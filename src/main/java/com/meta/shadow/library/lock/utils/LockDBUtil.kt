/*
 * Seeds the lock-info table with default rows for a fixed set of keys, and otherwise passes calls
 * straight through to the lock-info and lock-event DAOs from MetaDBHelper. initDefaultData inserts
 * only keys that have no row yet, each paired with one APP_START event row. This lets it run on
 * every start without overwriting stored values. Every method except provideLockInfoByKey is a
 * suspend function and needs a coroutine.
 */
package com.meta.shadow.library.lock.utils

import androidx.lifecycle.LiveData
import com.meta.shadow.library.R
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.room.MetaDBHelper
import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.common.room.bean.LockEventEntity
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.common.utils.ChannelUtil
import com.meta.shadow.library.lock.utils.LockUtil.KEY_ENTER_HOME_PAGE
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_BOBTAIL
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_BOTTOM_TABS
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_CALCULATE_MODE
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_GAME_DETAIL
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_IS_NEW_LOGIN
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_PRIORITY_SHOW
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_RANK_TAB
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_SHOW_UPDATE
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_USER_ACTIVE

object LockDBUtil {

    /**
     * Every default row has empty params and the same trailing -1L. Only the bottom-tabs row
     * varies, depending on the channel.
     */
    suspend fun initDefaultData() {
        val defaults = mutableListOf<LockInfoEntity>()
        defaults.add(LockInfoEntity(KEY_LOCK_SHOW_UPDATE, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_CALCULATE_MODE, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_GAME_DETAIL, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_PRIORITY_SHOW, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_ENTER_HOME_PAGE, 0, "", -1L))

        // The channel setting key is compared with the market_package string resource. A match
        // stores 0 for bottom tabs; any other result, including an empty one, stores 1.
        when (ChannelUtil.getSettingKey("")) {
            HostApp.context.getString(R.string.market_package) -> {
                defaults.add(LockInfoEntity(KEY_LOCK_BOTTOM_TABS, 0, "", -1L))
            }

            else -> {
                defaults.add(LockInfoEntity(KEY_LOCK_BOTTOM_TABS, 1, "", -1L))
            }
        }

        defaults.add(LockInfoEntity(KEY_LOCK_RANK_TAB, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_USER_ACTIVE, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_BOBTAIL, 0, "", -1L))
        defaults.add(LockInfoEntity(KEY_LOCK_IS_NEW_LOGIN, 0, "", -1L))

        val lockInfoDao = MetaDBHelper.getLockInfoDao()
        val lockInfoList = mutableListOf<LockInfoEntity>()
        val lockEventList = mutableListOf<LockEventEntity>()

        // Each key is checked with its own query, so keys already stored keep their current value
        // and get no new event. Example: if only KEY_LOCK_RANK_TAB is missing, one info row and
        // one APP_START event row are built.
        defaults.forEach {
            if (lockInfoDao.getLockInfoByKey(it.key) == null) {
                lockInfoList.add(it)
                lockEventList.add(LockEventEntity(it.key, LockEvent.APP_START.value, -1L))
            }
        }

        // When every key already exists, nothing is written.
        if (lockInfoList.isEmpty()) {
            return
        }

        // Info rows are inserted first, then the matching event rows, in two separate DAO calls.
        lockInfoDao.insertItems(lockInfoList)
        val lockEventDao = MetaDBHelper.getLockEventDao()
        lockEventDao.insertItems(lockEventList)
    }

    /**
     * Observers of this LiveData should still null-check emitted values, as
     * GameDetailTabLockHelper does.
     */
    fun provideLockInfoByKey(key: String): LiveData<LockInfoEntity> =
        MetaDBHelper.getLockInfoDao().provideLockInfoByKey(key)!!

    suspend fun getAllLockInfo(): List<LockInfoEntity> = MetaDBHelper.getLockInfoDao().getAll()

    suspend fun getLockInfoByKey(key: String): LockInfoEntity? =
        MetaDBHelper.getLockInfoDao().getLockInfoByKey(key)

    suspend fun insertMultiLockInfo(lockInfoList: List<LockInfoEntity>) {
        MetaDBHelper.getLockInfoDao().insertItems(lockInfoList)
    }

    suspend fun updateMultiLockInfo(lockInfoList: List<LockInfoEntity>) {
        MetaDBHelper.getLockInfoDao().updateItems(lockInfoList)
    }

    suspend fun deleteMultiLockInfo(lockInfoList: List<LockInfoEntity>) {
        MetaDBHelper.getLockInfoDao().deleteItems(lockInfoList)
    }

    /**
     * Returns the event rows whose event column equals the given value. For example,
     * LockEvent.APP_START.value matches the rows seeded by initDefaultData.
     */
    suspend fun getLockEventByEvent(event: String): List<LockEventEntity>? =
        MetaDBHelper.getLockEventDao().getLockEventByEvent(event)

    suspend fun getLockEventByKey(key: String): List<LockEventEntity>? =
        MetaDBHelper.getLockEventDao().getLockEventByKey(key)

    /**
     * Returns at most one row for the key and event pair, or null.
     */
    suspend fun getLockEventByKeyAndEvent(key: String, event: String): LockEventEntity? =
        MetaDBHelper.getLockEventDao().getLockEventByKeyAndEvent(key, event)

    suspend fun insertMultiLockEvent(lockEventList: List<LockEventEntity>) {
        MetaDBHelper.getLockEventDao().insertItems(lockEventList)
    }

    suspend fun updateMultiLockEvent(lockEventList: List<LockEventEntity>) {
        MetaDBHelper.getLockEventDao().updateItems(lockEventList)
    }

    suspend fun deleteMultiLockEvent(lockEventList: List<LockEventEntity>) {
        MetaDBHelper.getLockEventDao().deleteItems(lockEventList)
    }

}
