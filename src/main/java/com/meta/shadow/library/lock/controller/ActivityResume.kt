/*
 * On resume, gets the keys to request for the ON_RESUME event and asks LockController to update
 * the lock with them; after a return from a game, keys already sent in lastKeys are dropped first.
 */
package com.meta.shadow.library.lock.controller

import android.text.TextUtils

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.LockEvent

/**
 * 页面进入前台回调
 * 从新请求Key
 */
internal suspend fun handleActivityResume(){
    L.d("LockController","LockController.onActivityResume")
    var keyStr = LockController.getNeedRequestKey(LockEvent.ON_RESUME)
    // A null or empty key string means nothing to request.
    if (TextUtils.isEmpty(keyStr)){
        return
    }
    // 从游戏回到应用时
    if (!LockController.lastEvent.isBlank()&& LockController.lastEvent==LockEvent.GAME_TO_APP.value&&!LockController.lastKeys.isBlank()){
        // 过滤已请求过的
        val filterKeys = StringBuilder()
        val lastKeys = LockController.lastKeys.split(",")
        // Example: lastKeys "a,b" and keyStr "b,c" leave "c,", so only c is requested; blank items
        // are skipped.
        keyStr.split(",").forEach {
            if(it.isNotBlank()&&!lastKeys.contains(it)){
                filterKeys.append(it).append(",")
            }
        }
        // If every key was already requested, no update is made.
        if (filterKeys.isBlank()){
            return
        }
        keyStr=filterKeys.toString()
    }
    L.d("LockController","LockController.onActivityResume.keyStr=$keyStr")
    LockController.updateLock(keyStr=keyStr, lockEvent=LockEvent.ON_RESUME)
}
