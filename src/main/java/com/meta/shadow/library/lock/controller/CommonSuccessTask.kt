/*
 * Handles a successful lock response. Every path that has lockData saves its results through
 * LockController.updateLockDB. Only the first response also checks permissions and reports status
 * 1 when no permissions are listed, 2 when all are granted, or 3 when some are missing.
 */
package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.lock.bean.LockSuccessModel
import com.meta.shadow.library.lock.utils.LockUtil

internal suspend fun commonSuccessTask(lockSuccessModel: LockSuccessModel?) {
    if (lockSuccessModel?.isFirst == true) {
        // A first response without lockData returns here, so nothing is stored.
        val lockData = lockSuccessModel.lockData ?: return
        if (lockData.permissions.isEmpty()) {
            //没有权限列表
            Analytics.kind(AnalyticsEvent.EVENT_LOCK_PERMISSION)
                .put("status", 1).send()
            LockController.updateLockDB(lockData.results)
        } else {
            val failPermission = LockUtil.checkPermission(lockData.permissions)
            // A null or empty result from checkPermission counts as all permissions granted.
            if (failPermission.isNullOrEmpty()) {
                //权限通过
                Analytics.kind(AnalyticsEvent.EVENT_LOCK_PERMISSION)
                    .put("status", 2).send()
                LockController.updateLockDB(lockData.results)
            } else {
                //权限无法通过
                LockController.permissionLiveData.postValue(failPermission.toTypedArray())
                // The missing permissions were posted to permissionLiveData as an array, and the
                // results are still stored below.
                Analytics.kind(AnalyticsEvent.EVENT_LOCK_PERMISSION)
                    .put("status", 3).send()
                LockController.updateLockDB(lockData.results)
            }
        }
    } else {
        lockSuccessModel?.lockData?.let{ 
            LockController.updateLockDB(it.results)
        }
    }
}
