package com.meta.shadow.library.lock.bean

import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.pojos.LockListBean

/**
 * 开锁成功实体类
 */
data class LockSuccessModel(
    var lockData: LockListBean.LockData?,
    var keyStr: String,
    var lockEvent: LockEvent,
    var isFirst: Boolean
)
