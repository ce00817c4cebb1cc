/*
 * On game start, asks LockController which keys need a request for GAME_START, then updates them
 * for that event.
 */
package com.meta.shadow.library.lock.controller

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.LockEvent

/**
 * 启动游戏时
 */
internal suspend fun syncGameStart() {
    L.d("LockController", "LockController.onGameStart")
    val event = LockEvent.GAME_START
    val keys = LockController.getNeedRequestKey(event)
    LockController.updateLock(keys, event)
}
