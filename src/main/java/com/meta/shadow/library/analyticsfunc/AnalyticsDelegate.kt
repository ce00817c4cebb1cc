/*
 * Feeds analytics from plugin activity lifecycles. On create it wraps the window callback to count
 * touch-downs per package in MetaKV, and getClickCount later reads and resets that counter. On
 * resume and pause it broadcasts the activity status and tells RecordTimeHelper. The broadcast
 * attaches whatever json the last onResume loaded, so a pause broadcast reuses the value from the
 * preceding resume.
 */
package com.meta.shadow.library.analyticsfunc

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import com.meta.core.proxy.MetaCoreProxy
import com.meta.p4n.trace.L
import com.meta.shadow.library.analyticsfunc.recordtime.RecordTimeHelper
import com.meta.shadow.library.common.mmkv.MetaKV
import com.meta.shadow.library.resid.ResIdBean

object AnalyticsDelegate {
    /**
     * Shared between onResume, which overwrites it, and every later status broadcast, which sends
     * it as is.
     */
    var json: String? = null

    /**
     * 点击次数的存储键前缀，后接包名
     */
    private const val KEY_GAME_CLICK_COUNT_PREFIX = "key_game_click_count_prefix_"

    fun onResume(activity: Activity?) {
        // The key is the res-id extra name + "show" + package name. A null activity yields the
        // literal suffix "null". A missing value becomes an empty string.
        json = MetaKV.getString(ResIdBean.getEXTRA_RES_ID() + "show" + activity?.packageName, "")
        L.i("mingbin_游戏",  "onResume", activity?.packageName,json)

        if (activity != null) {
            activityStatusBroadcast(activity, "resumed")
        }
        //记录ActiveTime
        RecordTimeHelper.onActivityResumed()
    }

    /**
     * 收点击次数
     */
    fun onCreate(activity: Activity?) {
        addWatchClickEvent(activity)
    }

    /**
     * 包装 Window.Callback，统计按下次数
     */
    private fun addWatchClickEvent(activity: Activity?) {
        if (activity == null) return
        val window = activity.window ?: return
        window.callback?.let {
            // Only wraps when a callback exists. The wrapper passes every event on through super,
            // so the window's touch handling is unchanged.
            window.callback = object : MetaAppLifeWindowCallbackWrapper(it) {
                /**
                 * 过滤：ACTION_DOWN
                 */
                override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
                    if (ev != null) {
                        // Only the first finger's down is counted. A tap with moves and an up adds
                        // exactly 1, and extra fingers arrive as pointer-down actions and are
                        // skipped.
                        if (ev.action == MotionEvent.ACTION_DOWN) {
                            val key = KEY_GAME_CLICK_COUNT_PREFIX + activity.packageName
                            // Read, add one, write back; a package with no stored count starts
                            // from 0, so its first tap stores 1.
                            val newCount = MetaKV.getLong(key, 0) + 1
                            MetaKV.saveLong(key, newCount)
                            L.d("mingbin_游戏",  "dispatchTouchEvent", newCount)
                        }
                    }
                    return super.dispatchTouchEvent(ev)
                }
            }
        }
    }

    /**
     * 每次取了之后，将计数置0
     */
    fun getClickCount(packageName: String): Long {
        val key = KEY_GAME_CLICK_COUNT_PREFIX + packageName
        // Reading resets the count: after 5 taps, the first call returns 5 and the next returns 0
        // until more taps arrive.
        val newCount = MetaKV.getLong(key, 0)
        //置0
        MetaKV.saveLong(key, 0)
        L.d("mingbin_游戏",  packageName, newCount)
        return newCount
    }

    fun onPause(activity: Activity?) {
        if (activity != null) {
            activityStatusBroadcast(activity, "paused")
        }
        //记录ActiveTime
        RecordTimeHelper.onActivityPaused()
    }

    fun onApplicationCreated(application: Application?) {
        if (application != null) {
            RecordTimeHelper.onApplicationCreated(application.packageName)
        }
    }

    /**
     * 通过广播发送 Activity 的状态
     */
    private fun activityStatusBroadcast(activity: Activity, status: String) {
        L.d(
            "时长?同级不上? " + activity + "  " + status
        )
        // The action matches the filter registered in AnalyticsInit.initializeReceiver, so
        // PluginActivityStatusReceiver gets these broadcasts.
        val intent = Intent(AnalyticsInit.INTENT_FILTER_RECEIVER_ANALYTICS)
        intent.putExtra(ResIdBean.getEXTRA_RES_ID(), json)
        intent.putExtra("status", status)
        intent.putExtra("packageName", activity.packageName)
        intent.putExtra("activityClass", activity.javaClass.name)
        // A failed label lookup never stops the broadcast; appName then carries a fallback text
        // instead.
        try {
            val pi = activity.applicationContext.packageManager.getApplicationInfo(
                activity.packageName, 0
            )
            intent.putExtra(
                "appName",
                activity.applicationContext.packageManager.getApplicationLabel(pi)
            )
        } catch (e: PackageManager.NameNotFoundException) {
            L.e(e)
            intent.putExtra("appName", "name not found")
        } catch (e: Throwable) {
            L.e(e)
            intent.putExtra("appName", "error : $e")
        }
        // Sent only when the core proxy instance is present; otherwise the status is dropped
        // without notice.
        MetaCoreProxy.iMetaCoreProxy.orNull?.sendBroadcast(intent)
    }
}
