package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.lock.utils.LockDBUtil

internal suspend fun checkLockHit(key:String, resultCallback:(Boolean) ->Unit){
    LockDBUtil.getLockInfoByKey(key)?.let {
        // Only isHit equal to 1 counts as a hit; a missing entry reports false.
        return resultCallback(it.isHit==1)
    }
    resultCallback(false)
}
