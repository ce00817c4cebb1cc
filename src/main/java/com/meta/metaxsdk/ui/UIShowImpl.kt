/*
 * Shows the SDK's real-name, play-time, quit-confirm and recharge-limit prompts, either by
 * starting an activity or by adding an overlay view to an activity's window. Each activity method
 * checks its context (and bean, where it takes one) for null and then forwards its arguments,
 * passing either a package name or a callback. The two Dialog methods build the overlay
 * themselves. They inflate a shared layout, choose texts and button visibility from a reason code,
 * and add a clickable detail link. They style both buttons and attach click listeners, and only
 * then add the view. Each listener removes the view before invoking the callback.
 */
package com.meta.metaxsdk.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.ui.act.MetaDialogActivity
import com.meta.metaxsdk.ui.act.MetaRealNameActivity
import com.meta.metaxsdk.ui.act.MetaWebActivity
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.UIUtil
import com.meta.metaxsdk.utils.WindowViewManager

/**
 * Has no fields, so calls share no state. The only thing that outlives a call is an overlay view,
 * which its click listeners hold.
 */
class UIShowImpl : IUIShow {
    override fun showWebActivity(context: Context, url: String, title: String?) {
        // The nullable title is forwarded unchanged; this class never substitutes a default.
        MetaWebActivity.startActivity(context, url, title)
    }

    override fun showRealNameActivity(
        context: Context, id: String, pkgName: String, callback: ((Boolean) -> Unit)?
    ) {
        // The callback is only forwarded; this class never invokes it, so when it fires is decided
        // by MetaRealNameActivity.
        MetaRealNameActivity.startActivity(context, id, pkgName, callback)
    }

    override fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String?
    ) {
        // A null context or bean is a silent no-op: no activity starts and the caller gets no
        // signal.
        if (null != context && null != playGameBean) {
            MetaDialogActivity.startActivity(
                context, MetaDialogActivity.FROM_PLAY_GAME_LIMIT, playGameBean, pkgName
            )
        }
    }

    /**
     * Same FROM_PLAY_GAME_LIMIT launch as the overload above, but it forwards a result callback in
     * place of the package name.
     */
    override fun showPlayTimeLimitActivity(
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        callback: ((Int?, Int?, Int?) -> Unit)?
    ) {
        if (null != context && null != playGameBean) {
            MetaDialogActivity.startActivity(
                context, MetaDialogActivity.FROM_PLAY_GAME_LIMIT,
                playGameBean, callback
            )
        }
    }

    /**
     * Needs an Activity rather than a Context because the overlay is added through
     * activity.windowManager. The callback's Unit? return value is ignored.
     */
    override fun showPlayTimeLimitDialog(
        activity: Activity?,
        playGameBean: RealNameResult.PlayGameBean?,
        callback: ((Int?, Int?, Int?) -> Unit?)?
    ) {
        if (null != activity && null != playGameBean) {
            // Inflated with no parent, so the view's layout params come only from
            // UIUtil.layoutParams() when it is shown.
            val view = View.inflate(activity, R.layout.meta_sdk_view_dialog, null)
            val layoutWarn = view.findViewById<View>(R.id.layoutWarn)
            // The card background is built with 20dp converted to pixels for the current display.
            layoutWarn?.background = UIUtil.createDrawable(DisplayUtil.dip2px(activity, 20F), Color.WHITE)
            val tvContent = view.findViewById<TextView>(R.id.tvRealNameContent)
            val tvDetail = view.findViewById<TextView>(R.id.tvRealNameDetail)
            val tvCancel = view.findViewById<TextView>(R.id.tvRealNameCancel)
            val tvNext = view.findViewById<TextView>(R.id.tvRealNameNext)
            val sSpace = view.findViewById<View>(R.id.sRealNameSpace)
            // Codes 1 and 2 show both buttons and the spacer. Codes 3 and 4 hide cancel and the
            // spacer, leaving one quit button. Any other value matches no branch, so the layout's
            // default texts and visibility stay as inflated.
            when (playGameBean.canNotPlayReason) {
                2 -> {                           //未进行实名认证
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_not_real_name))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_auth))
                    tvCancel.setText(UIUtil.getResString(R.string.meta_sdk_btn_quit))
                    tvCancel.visibility = View.VISIBLE
                    sSpace.visibility = View.VISIBLE
                }

                3 -> {                           //未成年不在可玩时间时间
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_youth_time_end))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_quit))
                    tvCancel.visibility = View.GONE
                    sSpace.visibility = View.GONE
                }

                4 -> {                         //不允许进行游玩，未成年
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_with_youth))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_quit))
                    tvCancel.visibility = View.GONE
                    sSpace.visibility = View.GONE
                }

                1 -> {                           //游客登录
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_guest))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_login))
                    tvCancel.setText(UIUtil.getResString(R.string.meta_sdk_btn_quit))
                    tvCancel.visibility = View.VISIBLE
                    sSpace.visibility = View.VISIBLE
                }
            }
            // The detail line joins two strings. Tapping its clickable part opens the web activity
            // through MetaX, with this activity as context, and leaves the overlay in place.
            tvDetail.text = UIUtil.getSpannableStringBuilder(
                UIUtil.getResString(R.string.meta_sdk_show_detail),
                UIUtil.getResString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(activity)
            }
            // Without LinkMovementMethod the clickable span would not receive taps. The
            // transparent highlight stops a coloured flash on press.
            tvDetail.movementMethod = LinkMovementMethod.getInstance()
            tvDetail.highlightColor = Color.TRANSPARENT
            // Both buttons get the same 20dp-derived corner size: grey for cancel, orange for
            // next.
            tvCancel.background = UIUtil.createDrawable(
                DisplayUtil.dip2px(
                    activity,
                    20F
                ), Color.parseColor("#EEEEEE")
            )
            tvNext.background = UIUtil.createDrawable(
                DisplayUtil.dip2px(
                    activity,
                    20F
                ), Color.parseColor("#FF9500")
            )
            //回调参数：弹窗类型，1 取消按钮 / 2 下一步按钮，原因
            tvCancel.setOnClickListener {
                // The view is removed before the callback runs, so the callback never sees the
                // overlay still attached. For example, a guest (reason 1) who taps quit gets
                // (TYPE_PLAY, BTN_POS_LEFT, 1). With a null callback the tap only dismisses the
                // overlay.
                WindowViewManager.removeView(activity.windowManager, view)
                callback?.invoke(MetaX.TYPE_PLAY, MetaX.BTN_POS_LEFT, playGameBean.canNotPlayReason)
            }

            tvNext.setOnClickListener {
                // The same reason value is reported from either button. Only the second argument
                // tells the caller which button was tapped.
                WindowViewManager.removeView(activity.windowManager, view)
                callback?.invoke(MetaX.TYPE_PLAY, MetaX.BTN_POS_RIGHT, playGameBean.canNotPlayReason)
            }
            // The view is shown last, after its listeners are attached. It stays on screen until
            // one of the two buttons is tapped, since this code adds no other way to dismiss it.
            WindowViewManager.showView(activity.windowManager, view, UIUtil.layoutParams())
        }
    }


    override fun showQuitConfirmActivity(context: Context?, reason: Int?, pkgName: String?) {
        // Only the context is checked. A null reason is forwarded as is to MetaDialogActivity.
        if (null != context) {
            MetaDialogActivity.startActivity(
                context, MetaDialogActivity.FROM_PLAY_QUIT_CONFIRM, reason, pkgName
            )
        }
    }

    override fun showQuitConfirmActivity(context: Context?, reason: Int?, callback: ((Int?, Int?, Int?) -> Unit)?) {
        if (null != context) {
            // Same FROM_PLAY_QUIT_CONFIRM launch as the overload above, forwarding a callback
            // instead of a package name.
            MetaDialogActivity.startActivity(
                context, MetaDialogActivity.FROM_PLAY_QUIT_CONFIRM,
                reason, callback
            )
        }
    }

    override fun showRechargeLimitActivity(context: Context?, rechargeBean: RealNameResult.RechargeBean?, pkgName: String?) {
        // Both the context and the recharge bean must be non-null, otherwise nothing is launched.
        if (null != context && null != rechargeBean) {
            MetaDialogActivity.startActivity(context, MetaDialogActivity.FROM_RECHARGE_LIMIT, rechargeBean, pkgName)
        }
    }

    override fun showRechargeLimitActivity(context: Context?, rechargeBean: RealNameResult.RechargeBean?, callback: ((Int?, Int?, Int?) -> Unit)?) {
        if (null != context && null != rechargeBean) {
            MetaDialogActivity.startActivity(
                context, MetaDialogActivity.FROM_RECHARGE_LIMIT,
                rechargeBean, callback
            )
        }
    }

    /**
     * Builds the same overlay as showPlayTimeLimitDialog, but branches on canNotRechargeReason and
     * reports TYPE_RECHARGE to the callback.
     */
    override fun showRechargeLimitDialog(activity: Activity?, rechargeBean: RealNameResult.RechargeBean?, callback: ((Int?, Int?, Int?) -> Unit?)?) {
        if (null != activity && null != rechargeBean) {
            val view = View.inflate(activity, R.layout.meta_sdk_view_dialog, null)
            val layoutWarn = view.findViewById<View>(R.id.layoutWarn)
            layoutWarn?.background = UIUtil.createDrawable(DisplayUtil.dip2px(activity, 20F), Color.WHITE)
            val tvContent = view.findViewById<TextView>(R.id.tvRealNameContent)
            val tvDetail = view.findViewById<TextView>(R.id.tvRealNameDetail)
            val tvCancel = view.findViewById<TextView>(R.id.tvRealNameCancel)
            val tvNext = view.findViewById<TextView>(R.id.tvRealNameNext)
            val sSpace = view.findViewById<View>(R.id.sRealNameSpace)
            // Codes 100 and 101 keep both buttons. Codes 102 to 104 leave one button labelled
            // cancel. The cancel button's text is never set here, so when visible it keeps the
            // layout's own text. An unlisted code changes no text or visibility.
            when (rechargeBean.canNotRechargeReason) {
                100 -> {//游客账号禁止充值
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_guest_charge_money))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_login))
                    tvCancel.visibility = View.VISIBLE
                    sSpace.visibility = View.VISIBLE
                }

                101 -> {//未认证禁止充值
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_not_identify))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_auth))
                    tvCancel.visibility = View.VISIBLE
                    sSpace.visibility = View.VISIBLE
                }

                104 -> {//单次充值限额
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_once_charge_money))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_cancel))
                    tvCancel.visibility = View.GONE
                    sSpace.visibility = View.GONE
                }
                103 -> {//连续充值限额
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_continue_charge_money))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_cancel))
                    tvCancel.visibility = View.GONE
                    sSpace.visibility = View.GONE
                }
                102 -> {//充值限额
                    tvContent.setText(UIUtil.getResString(R.string.meta_sdk_title_prohibited_charge_money))
                    tvNext.setText(UIUtil.getResString(R.string.meta_sdk_btn_cancel))
                    tvCancel.visibility = View.GONE
                    sSpace.visibility = View.GONE
                }
            }
            tvDetail.text = UIUtil.getSpannableStringBuilder(
                UIUtil.getResString(R.string.meta_sdk_show_detail),
                UIUtil.getResString(R.string.meta_sdk_real_name_notice)
            ) {
                MetaX.showWebActivity(activity)
            }
            tvDetail.movementMethod = LinkMovementMethod.getInstance()
            tvDetail.highlightColor = Color.TRANSPARENT
            tvCancel.background = UIUtil.createDrawable(
                DisplayUtil.dip2px(
                    activity,
                    20F
                ), Color.parseColor("#EEEEEE")
            )
            tvNext.background = UIUtil.createDrawable(
                DisplayUtil.dip2px(
                    activity,
                    20F
                ), Color.parseColor("#FF9500")
            )
            //回调参数：弹窗类型，1 取消按钮 / 2 下一步按钮，原因
            tvCancel.setOnClickListener {
                WindowViewManager.removeView(activity.windowManager, view)
                // For example, a guest blocked from recharging (reason 100) who taps the left
                // button gets (TYPE_RECHARGE, BTN_POS_LEFT, 100).
                callback?.invoke(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_LEFT, rechargeBean.canNotRechargeReason)
            }

            tvNext.setOnClickListener {
                WindowViewManager.removeView(activity.windowManager, view)
                // For reasons 102 to 104 this is the only visible button, so every dismissal
                // reports BTN_POS_RIGHT.
                callback?.invoke(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_RIGHT, rechargeBean.canNotRechargeReason)
            }
            // Added only after both listeners are attached, matching the play-time overlay's
            // order.
            WindowViewManager.showView(activity.windowManager, view, UIUtil.layoutParams())
        }
    }
}
