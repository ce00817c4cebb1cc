/*
 * Lifecycle callback that calls LockController.onActivityResume whenever an activity resume is
 * reported; the activity itself is unused.
 */
package com.meta.shadow.library.lock.controller

import android.app.Activity

import com.meta.shadow.library.common.utils.ActivityManager

internal class LockActivityCallback :ActivityManager.IActivityLifecycleCallback{
    override fun onActivityResumed(activity: Activity?) {
        LockController.onActivityResume()
    }
}
