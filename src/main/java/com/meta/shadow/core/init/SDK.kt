/*
 * Shows a host float ball on host game activities, only in the H process type. On each created
 * activity, the ball is shown if HostLib treats the activity as a host game and LockHelper allows
 * the ball. Clicking it opens home through the home plugin bridge and sends an analytics event. On
 * each destroyed activity, the same two checks gate closing the ball.
 */
package com.meta.shadow.core.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.meta.box.initialize.Env
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.shadow.core.util.LockHelper
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.floatball.FloatBall
import com.meta.shadow.library.host.bridge.home.HomePlugin

object SDK {

    /**
     * Other process types register no callbacks and never show the ball. Each call made in H
     * registers another set of callbacks.
     */
    fun init(app: Application, base: Context) {
        if (Env.processType == ProcessType.H) {
            initLifecycle(app)
        }
    }

    private fun initLifecycle(app: Application) {
        app.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            // The activity is nullable here, and let skips a null one.
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                activity?.let {
                    if (HostLib.isHostGame(it)) {
                        if (LockHelper.isShowFloatBall()) {
                            FloatBall.showHostFloatBall(it) {
                                // If getBridgeImpl returns null, no home navigation happens, but
                                // the analytics event is still sent. The call uses the application
                                // context, not the activity.
                                HomePlugin.getBridgeImpl()?.gotoHome(
                                    app.applicationContext
                                )
                                Analytics.kind(AnalyticsEvent.EVENT_CLICK_HOST_FLOAT_BALL_VIEW)
                                    .send()
                            }
                        }
                    }
                }
            }

            // Only creation and destruction act; these other callbacks do nothing.
            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                activity?.let {
                    if (HostLib.isHostGame(it)) {
                        // Closing depends on the current value of isShowFloatBall, not the value
                        // seen when the ball was shown.
                        if (LockHelper.isShowFloatBall()) {
                            FloatBall.closeHostFloatBall(it)
                        }
                    }
                }
            }
        })
    }
}
