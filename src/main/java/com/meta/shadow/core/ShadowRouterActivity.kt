/*
 * Routes a launch either to the home plugin or to the host game, optionally after a permission
 * request, and finishes itself once the user comes back from the started screen. onCreate sets up
 * the lock observer, then runs the routing either directly or from the permission callback.
 * onPause marks that another screen covered this one, so the next onResume finishes the activity.
 * Permission results are passed to both PermissionHelper and LockController.
 */
package com.meta.shadow.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meta.shadow.core.util.LockHelper
import com.meta.shadow.core.util.PermissionHelper
import com.meta.shadow.library.HostLib
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.host.bridge.home.HomePlugin
import com.meta.shadow.library.lock.controller.LockController

/**
 * 路由Activity，处理拉起其他Activity， 若实际UI并不展现，只是后台拉起应用，则直接处理完毕调用finish
 */
class ShadowRouterActivity : AppCompatActivity() {

    /**
     * Set by the first onPause; cleared in onCreate so the activity does not finish on its first
     * resume.
     */
    private var mFromOtherActivity = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFromOtherActivity = false

        LockController.initObserver(this)

        if (ShadowConfig.openCheckPermission) {
            PermissionHelper.requestPermission(this) {
                // Permission counts as granted only when the list passed to the callback is empty.
                ShadowConfig.setTrackingPermission(it.isEmpty())
                requestRouterLogic()
            }

        } else {
            requestRouterLogic()
        }
    }

    private fun requestRouterLogic(){
        // The lock state or the config flag sends the user home; otherwise the host game starts
        // and the go-home counter is incremented.
        if (LockHelper.isGotoHome() || ShadowConfig.isDirectlyEntry233Home) {
            HomePlugin.getBridgeImpl()?.gotoHome(this)
            Analytics.kind(AnalyticsEvent.EVENT_ROUTE_ACTIVITY_GO_HOME).send()
        } else {
            HostLib.startHostGame()
            LockHelper.addGoHomeNumber()
            // The float ball check only chooses which analytics event is sent.
            if (LockHelper.isShowFloatBall()) {
                Analytics.kind(AnalyticsEvent.EVENT_ROUTE_ACTIVITY_GO_GAME).send()
            } else {
                Analytics.kind(AnalyticsEvent.EVENT_ROUTE_ACTIVITY_GO_GAME_WITHOUT_FLOATBALL).send()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // 从其他页面返回时结束自身
        if (mFromOtherActivity) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()

        mFromOtherActivity = true
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The lock's location request (code 5) was made through this activity.
        LockController.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }
}
