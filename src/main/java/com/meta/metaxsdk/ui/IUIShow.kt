/*
 * Declares the UI entry points an implementation must provide. They cover a real-name screen that
 * reports back a Boolean, play-time and recharge limit notices shown as activities or dialogs, a
 * quit confirmation keyed by a nullable reason, and a titled web page.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult

interface IUIShow {
    //实名认证页
    fun showRealNameActivity(context:Context,id: String, packageName: String, callback: ((Boolean) -> Unit)? = null)
    //游戏时长提示
    fun showPlayTimeLimitActivity(context:Context?,playGameBean: RealNameResult.PlayGameBean?, packageName: String? = null)
    /**
     * Same notice, but instead of taking a package name it hands three nullable Int values back
     * through a callback.
     */
    fun showPlayTimeLimitActivity(context:Context?,playGameBean: RealNameResult.PlayGameBean?, callback: ((Int?, Int?, Int?) -> Unit)? = null)
    /**
     * The dialog form needs an Activity rather than a Context, and its callback's return type is
     * nullable.
     */
    fun showPlayTimeLimitDialog(context: Activity?, playGameBean: RealNameResult.PlayGameBean?, callback: ((Int?, Int?, Int?) -> Unit?)? = null)
    //充值限制
    fun showRechargeLimitActivity(context:Context?,rechargeBean: RealNameResult.RechargeBean?, packageName: String? = null)
    /**
     * As with play time, this overload swaps the package name for the three-Int callback.
     */
    fun showRechargeLimitActivity(context:Context?,rechargeBean: RealNameResult.RechargeBean?, callback: ((Int?, Int?, Int?) -> Unit)? = null)
    /**
     * Dialog counterpart of the recharge notice, hosted by an Activity.
     */
    fun showRechargeLimitDialog(activity: Activity?, rechargeBean: RealNameResult.RechargeBean?, callback: ((Int?, Int?, Int?) -> Unit?)? = null)
    //健康游戏忠告
    fun showQuitConfirmActivity(context:Context?,reason: Int?, packageName: String? = null)

    /**
     * Callback overload of the quit confirmation, taking the same nullable reason code.
     */
    fun showQuitConfirmActivity(context:Context?,reason: Int?, callback: ((Int?, Int?, Int?) -> Unit)? = null)
    // html
    fun showWebActivity(context:Context,url: String, title: String?)

}
