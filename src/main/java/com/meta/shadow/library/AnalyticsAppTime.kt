/*
 * Times how long activities stay resumed and reports each span through
 * AnalyticsUtil.recordPlayTime when the activity pauses. All activities share one startTime. A
 * resume sets it, and a pause reports the elapsed time and resets it to zero.
 */
package com.meta.shadow.library

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.meta.shadow.library.analytics.AnalyticsUtil
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.config.LibBuildConfig

object AnalyticsAppTime {
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            var startTime: Long = 0
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // elapsedRealtime is monotonic, so changes to the wall clock do not distort the
                // duration.
                startTime = SystemClock.elapsedRealtime()
            }

            override fun onActivityPaused(activity: Activity?) {
                // Zero means no resume is pending, so a pause without a recorded resume reports
                // nothing.
                if (activity != null && startTime != 0L) {
                    val pkg = LibBuildConfig.APP_PACKAGE_NAME
                    // For example, a resume at 10000 ms and a pause at 13500 ms give the string
                    // "3500".
                    val totalTime = (SystemClock.elapsedRealtime() - startTime).toString()
                    val sdkName = HostApp.context.getString(
                        R.string.app_name
                    )
                    val activityClsName = activity.javaClass.simpleName ?: "null"
                    AnalyticsUtil.recordPlayTime(
                        pkg,
                        totalTime,
                        sdkName,
                        activityClsName,
                        1,
                        null,
                        "",
                        0L
                    )
                    // Resetting here stops a second pause from reporting the same span again.
                    startTime = 0
                }
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
