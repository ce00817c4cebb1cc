package com.meta.shadow.library.lock.bean

import com.meta.shadow.library.common.room.bean.LockEvent

/**
 * 开锁失败实体类
 */
data class LockFailedModel(var errMsg: String, var keyStr: String, var lockEvent: LockEvent)
