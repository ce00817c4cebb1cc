/*
 * Picks one of three start-up paths. A first install or an override install seeds default data
 * with LockDBUtil.initDefaultData before requesting the keys for its own event. An ordinary start
 * only requests the APP_START keys.
 */
package com.meta.shadow.library.lock.controller

import com.meta.p4n.trace.L
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.lock.utils.LockDBUtil
import com.meta.shadow.library.lock.utils.LockUtil

internal suspend fun onAppStartTask() {
    if (LockUtil.isFirstInstall()) {
        L.d("LockController", "LockController.first")
        LockDBUtil.initDefaultData()
        val key = LockController.getNeedRequestKey(LockEvent.APP_START)
        LockController.updateLock(key, LockEvent.APP_START)
        // The flag is set only after the request call returns, so if an earlier step throws, the
        // next start takes the first-install path again.
        LockUtil.setFirstInstall()
        Analytics.kind(AnalyticsEvent.EVENT_LOCK_FIRST_INSTALL).send()
    } else {
        if(LockUtil.isOverrideInstall()) {
            LockDBUtil.initDefaultData()
            L.d("LockController", "LockController.override")
            val key = LockController.getNeedRequestKey(LockEvent.OVERRIDE_INSTALL)
            LockController.updateLock(key, LockEvent.OVERRIDE_INSTALL)
            // Storing the version code here lets later starts take the ordinary path.
            LockUtil.updateVersionCode()
            Analytics.kind(AnalyticsEvent.EVENT_LOCK_UPGRADE_INSTALL).send()
        } else {
            L.d("LockController", "LockController.onAppStart")
            val key = LockController.getNeedRequestKey(LockEvent.APP_START)
            LockController.updateLock(key, LockEvent.APP_START)
        }
    }
}
