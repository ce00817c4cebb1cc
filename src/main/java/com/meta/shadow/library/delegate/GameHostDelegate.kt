/*
 * Implements DelegateLifecycle to pass host activity and application events on to ActivityManager
 * and AnalyticsDelegate.
 */
package com.meta.shadow.library.delegate

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import com.meta.shadow.library.analyticsfunc.AnalyticsDelegate
import com.meta.shadow.library.common.utils.ActivityManager

class GameHostDelegate : DelegateLifecycle {

    override fun onCreate(activity: Activity) {
        // In create, resume and pause, ActivityManager is called before AnalyticsDelegate; start,
        // stop and destroy go to ActivityManager alone.
        ActivityManager.onCreate(activity)
        AnalyticsDelegate.onCreate(activity)
    }

    override fun onStart(activity: Activity) {
        ActivityManager.onStart(activity)
    }

    override fun onResume(activity: Activity) {
        ActivityManager.onResume(activity)
        AnalyticsDelegate.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        ActivityManager.onPause(activity)
        AnalyticsDelegate.onPause(activity)
    }

    override fun onStop(activity: Activity) {
        ActivityManager.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        ActivityManager.onDestroy(activity)
    }

    /**
     * Saved-state and intent events are received but not acted on.
     */
    override fun onSaveInstanceState(activity: Activity, bundle: Bundle?) {
    }

    override fun onIntent(action: String?, component: ComponentName?, extras: Bundle?) {
    }

    /**
     * Nothing is done before creation; only the after-creation point is forwarded.
     */
    override fun onApplicationCreateBefore(application: Application) {
    }

    override fun onApplicationCreateAfter(application: Application) {
        // AnalyticsDelegate receives the Application only after its creation has finished.
        AnalyticsDelegate.onApplicationCreated(application)
    }

}
