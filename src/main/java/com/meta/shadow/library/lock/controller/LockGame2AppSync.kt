/*
 * When switching from game to app, asks LockController which keys need a request for GAME_TO_APP,
 * then updates them for that event.
 */
package com.meta.shadow.library.lock.controller

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.LockEvent

/**
 * 切换到app时
 */
internal suspend fun syncGame2App() {
    L.d("LockController", "LockController.onGame2App")
    val event = LockEvent.GAME_TO_APP
    val keys = LockController.getNeedRequestKey(event)
    LockController.updateLock(keys, event)
}
