/*
 * When a lock request fails, stamps each listed key's stored info with the current time, lengthens
 * the matching event's cd, writes both batches back through LockDBUtil and then calls
 * LockController.afterUpdate. A null model returns at once, without calling afterUpdate.
 */
package com.meta.shadow.library.lock.controller

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.LockEventEntity
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.lock.bean.LockFailedModel
import com.meta.shadow.library.lock.utils.LockDBUtil
import java.util.Calendar

internal suspend fun commonFailedTask(lockFailedModel: LockFailedModel?) {
    lockFailedModel ?: return

    val infoList = mutableListOf<LockInfoEntity>()
    val eventList = mutableListOf<LockEventEntity>()
    // keyStr is comma-separated; blank pieces, as from "a,,b" or a trailing comma, are dropped,
    // and keys with no stored info are skipped along with their events.
    lockFailedModel.keyStr.split(',').filter { it.isNotBlank() }.forEach { key ->
            // 更新最后请求时间，cd间隔
        val lockInfo =LockDBUtil.getLockInfoByKey(key)
        lockInfo?.let{
            it.lastRequestTimestamp = Calendar.getInstance().timeInMillis
            infoList.add(it)
            val lockEvent = LockDBUtil.getLockEventByKeyAndEvent(key, lockFailedModel.lockEvent.value)
            lockEvent?.let { event ->
                if (event.cd <= 0L) {
                    // A cd of zero or less starts at 10 s and doubles while it is under one hour,
                    // giving 10, 20, 40 … 2560, 5120 s, after which it stays the same.
                    event.cd = 10 * 1000L
                } else if (event.cd < 60 * 60 * 1000) {
                    event.cd *= 2
                }
                eventList.add(event)
            }

        }
    }
    if (infoList.isNotEmpty()) {
        infoList.toString().let {
            L.d("LockController.updateLock=$it")
            LockDBUtil.updateMultiLockInfo(infoList)
        }
    }
    if (eventList.isNotEmpty()) {
        eventList.toString().let {
            L.d("LockController.updateEvent=$it")
            LockDBUtil.updateMultiLockEvent(eventList)
        }
    }
    LockController.afterUpdate("failed")
}
