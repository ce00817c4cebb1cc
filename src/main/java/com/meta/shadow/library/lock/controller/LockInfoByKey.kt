/*
 * Looks up stored lock info for a key and hands it, possibly null, to the callback; a null key
 * becomes "".
 */
package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.lock.utils.LockDBUtil

internal suspend fun requestLockInfoByKey(resultCallback:(LockInfoEntity?) ->Unit,key:String?){
    return resultCallback.invoke(LockDBUtil.getLockInfoByKey(key = key.orEmpty()))
}
