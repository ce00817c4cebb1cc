/*
 * Shows a toast on the host app context naming the requested keys and the event's value.
 */
package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.ext.toast
import com.meta.shadow.library.common.room.bean.LockEvent

internal suspend fun toastLockRequest(keys: String, lockEvent: LockEvent) {
    HostApp.context.toast("发出请求，keys=$keys,event=${lockEvent.value}")
}
