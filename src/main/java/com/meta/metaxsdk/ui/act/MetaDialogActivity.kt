/*
 * Shows one of three alert dialogs (play limit, recharge limit or quit confirmation) inside an
 * activity and reports which button the user tapped. A caller picks a startActivity overload,
 * which packs a dialog code plus a bean, a reason or a package name into intent extras and either
 * sets or clears the shared callback. Each time an intent arrives, initView copies the extras into
 * fields and dispatches on the code to a show method, which fills texts, visibility, backgrounds
 * and click listeners on the same layout. A tap goes to the callback if one is set, otherwise to a
 * broadcast, and then the activity finishes with a slide animation. The back key is ignored.
 */
package com.meta.metaxsdk.ui.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.UIUtil

/**
 * <p>
 * description：告警页面
 */
class MetaDialogActivity : Activity() {

    /**
     * These fields are refilled by initView from every delivered intent, so the click listeners
     * always see the values of the latest intent. A missing int extra reads as 0, and a missing
     * bean or package name reads as null.
     */
    private var from: Int? = 0
    private var playGameBean: RealNameResult.PlayGameBean? = null
    private var rechargeBean: RealNameResult.RechargeBean? = null
    private var reason: Int? = 0
    private var pkgName: String? = null

    companion object {
        private const val EXTRA_FROM = "extra_from"
        private const val EXTRA_PLAY_GAME = "extra_play_game"
        private const val EXTRA_RECHARGE = "extra_recharge"
        private const val EXTRA_REASON = "extra_reason"
        private const val EXTRA_PKG_NAME = "extra_pkg_name"
        /**
         * initView dispatches on these codes. Any other value, including the default 0 for a
         * missing extra, renders nothing and leaves the layout's own content in place.
         */
        const val FROM_PLAY_GAME_LIMIT = 1
        const val FROM_RECHARGE_LIMIT = 2
        const val FROM_PLAY_QUIT_CONFIRM = 3
        /**
         * Shared by every instance. The overloads that take a callback assign it; those that take
         * pkgName clear it, so their clicks are reported by broadcast.
         */
        private var callback: ((type: Int?, btnPos: Int?, reason: Int?) -> Unit)? = null

        /**
         * Launches one of the dialogs. Overloads that take pkgName report clicks by broadcast;
         * overloads that take a callback send no pkgName.
         */
        fun startActivity(
            context: Context?,
            from: Int,
            playGameBean: RealNameResult.PlayGameBean?,
            pkgName: String?
        ) {
            // A null context makes the call a no-op. For a non-Activity context such as an
            // Application, the platform requires FLAG_ACTIVITY_NEW_TASK to start an activity, so
            // the flag is added only in that case.
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_PLAY_GAME, playGameBean)
                intent.putExtra(EXTRA_PKG_NAME, pkgName)
                // The callback is cleared before launching so that clicks go out as a broadcast
                // carrying pkgName. Because the field is shared, this also switches any dialog
                // that is still open to broadcasting.
                MetaDialogActivity.callback = null
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }

        /**
         * Setting the callback after startActivity still works, because the click listeners read
         * the shared field when a tap happens, not when the views are set up. Passing a null
         * callback here still ends in a broadcast, but one with no package name, since none is put
         * in the intent.
         */
        fun startActivity(
            context: Context?,
            from: Int,
            playGameBean: RealNameResult.PlayGameBean?,
            callback: ((type: Int?, btnPos: Int?, reason: Int?) -> Unit)?
        ) {
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_PLAY_GAME, playGameBean)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                MetaDialogActivity.callback = callback
            }
        }

        /**
         * Same flow as the play overload with pkgName, but it carries a RechargeBean, which only
         * the recharge dialog reads.
         */
        fun startActivity(
            context: Context?,
            from: Int,
            rechargeBean: RealNameResult.RechargeBean?,
            pkgName: String?
        ) {
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_RECHARGE, rechargeBean)
                intent.putExtra(EXTRA_PKG_NAME, pkgName)
                MetaDialogActivity.callback = null
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }

        /**
         * Same as the other callback overloads. A later launch replaces this callback for every
         * open instance.
         */
        fun startActivity(
            context: Context?,
            from: Int,
            rechargeBean: RealNameResult.RechargeBean?,
            callback: ((type: Int?, btnPos: Int?, reason: Int?) -> Unit)?
        ) {
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_RECHARGE, rechargeBean)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                MetaDialogActivity.callback = callback
            }
        }

        /**
         * Used for the quit confirmation, where the dialog reads a plain reason extra instead of a
         * bean.
         */
        fun startActivity(context: Context?, from: Int, reason: Int?, pkgName: String?) {
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_REASON, reason)
                intent.putExtra(EXTRA_PKG_NAME, pkgName)
                MetaDialogActivity.callback = null
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
            }
        }

        /**
         * Callback variant of the reason launch. The callback then receives the reason as its
         * third argument.
         */
        fun startActivity(
            context: Context?,
            from: Int,
            reason: Int?,
            callback: ((type: Int?, btnPos: Int?, reason: Int?) -> Unit)?
        ) {
            context?.let {
                val intent = Intent(it, MetaDialogActivity::class.java)
                intent.putExtra(EXTRA_FROM, from)
                intent.putExtra(EXTRA_REASON, reason)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.startActivity(intent)
                MetaDialogActivity.callback = callback
            }
        }
    }

    /**
     * The layout is inflated once here. initView only changes its texts, visibility and listeners,
     * so onNewIntent can reuse the same views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meta_sdk_act_dialog)
        initView(intent)
    }

    /**
     * When the platform delivers a new intent to this existing instance, the views are refilled
     * from it. Fields and listeners from the earlier intent are overwritten, but views a branch
     * does not touch keep their earlier state.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initView(intent)
    }

    /**
     * The override does not call super, so the back key neither closes the dialog nor reports a
     * click. Only the buttons finish the activity.
     */
    override fun onBackPressed() {
        //按返回键不做操作
    }

    private fun initView(intent: Intent?) {
        // With a null intent, every field becomes null, and the when below matches nothing.
        from = intent?.getIntExtra(EXTRA_FROM, 0)
        // The reason extra is set only by the reason overloads. Bean launches read 0 here, which
        // showPlayQuitConfirm would not match anyway.
        reason = intent?.getIntExtra(EXTRA_REASON, 0)
        // The cast to a nullable type gives null when the extra is absent, so a launch that
        // carried the other bean leaves this field null.
        playGameBean =
            intent?.getSerializableExtra(EXTRA_PLAY_GAME) as RealNameResult.PlayGameBean?
        rechargeBean = intent?.getSerializableExtra(EXTRA_RECHARGE) as RealNameResult.RechargeBean?
        pkgName = intent?.getStringExtra(EXTRA_PKG_NAME)
        LogUtil.d("333.playGameBean=$playGameBean,rechargeBean=$rechargeBean")
        // Example: startActivity(ctx, FROM_RECHARGE_LIMIT, rechargeBean, pkg) stores 2 in the
        // extra, so from is 2 and showRechargeLimit runs.
        when (from) {
            FROM_RECHARGE_LIMIT -> {
                showRechargeLimit()
            }
            FROM_PLAY_GAME_LIMIT -> {
                showPlayLimit()
            }
            FROM_PLAY_QUIT_CONFIRM -> {
                showPlayQuitConfirm()
            }
        }
    }

    private fun showPlayLimit() {
        // This sets a fixed width of 250 dp, converted to pixels, with wrap-content height. The
        // same setup is repeated at the top of each show method.
        findViewById<LinearLayout>(R.id.layoutWarn).layoutParams = FrameLayout.LayoutParams(
            DisplayUtil.dip2px(this, 250f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.WHITE)

        // A null bean gives a null reason, which matches no branch. The content and button texts
        // then stay as the layout or an earlier intent left them.
        when (playGameBean?.canNotPlayReason) {
            // Reasons 1 and 2 show two buttons: a quit button on the left and a login or auth
            // button on the right.
            1 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_guest)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_not_real_name)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            // Reasons 3 and 4 hide the left button and its spacer. The only button shown is the
            // right one labelled quit, so any tap reports BTN_POS_RIGHT with this reason.
            4 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_with_youth)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_youth_time_end)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
        }

        // The detail line is built from two strings. Its click handler opens MetaX.showWebActivity
        // from this activity.
        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRealNameDetail).text = UIUtil.getSpannableStringBuilder(
            UIUtil.getResString(R.string.meta_sdk_show_detail),
            UIUtil.getResString(R.string.meta_sdk_real_name_notice)
        ) { MetaX.showWebActivity(this) }
        // LinkMovementMethod lets clickable spans in the text receive taps. The transparent
        // highlight keeps no tinted box behind the link after it is pressed.
        findViewById<TextView>(R.id.tvRealNameDetail).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvRealNameDetail).highlightColor = Color.TRANSPARENT
        // Both button backgrounds are drawables with a 20 dp corner value and fixed colors. They
        // are set in every case, even when the left button is hidden.
        findViewById<TextView>(R.id.tvRealNameCancel).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameNext).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#FF9500"))
        // The let block returns Unit, which is non-null, so the elvis branch runs only when no
        // callback is set. Either way the activity finishes after reporting.
        findViewById<TextView>(R.id.tvRealNameCancel).setOnClickListener {
            callback?.let {
                callback?.invoke(MetaX.TYPE_PLAY, MetaX.BTN_POS_LEFT, playGameBean?.canNotPlayReason)
            } ?: run {
                sendSDKBroadcast(MetaX.TYPE_PLAY, MetaX.BTN_POS_LEFT, playGameBean?.canNotPlayReason)
            }
            finish()
        }
        // The right button reports TYPE_PLAY, BTN_POS_RIGHT and the bean's reason. For example,
        // reason 2 sends (TYPE_PLAY, BTN_POS_RIGHT, 2).
        findViewById<TextView>(R.id.tvRealNameNext).setOnClickListener {
            callback?.let {
                callback?.invoke(MetaX.TYPE_PLAY, MetaX.BTN_POS_RIGHT, playGameBean?.canNotPlayReason)
            } ?: run {
                sendSDKBroadcast(MetaX.TYPE_PLAY, MetaX.BTN_POS_RIGHT, playGameBean?.canNotPlayReason)
            }
            finish()
        }
    }

    private fun showRechargeLimit() {
        findViewById<LinearLayout>(R.id.layoutWarn).layoutParams = FrameLayout.LayoutParams(
            DisplayUtil.dip2px(this, 250f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.WHITE)

        // Codes 100 and 101 show login or auth on the right with cancel on the left. Codes 102 to
        // 104 show only the right button, labelled cancel. Null or any other code changes no
        // texts.
        when (rechargeBean?.canNotRechargeReason) {
            100 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_guest_charge_money)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            101 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_not_identify)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            102 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_charge_money)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            103 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_continue_charge_money)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
            // Example: code 104 hides the left button, so tapping the only visible button reports
            // (TYPE_RECHARGE, BTN_POS_RIGHT, 104) and closes the dialog.
            104 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_prohibited_once_charge_money)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_cancel)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.GONE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRealNameDetail).text = UIUtil.getSpannableStringBuilder(
            UIUtil.getResString(R.string.meta_sdk_show_detail),
            UIUtil.getResString(R.string.meta_sdk_real_name_notice)
        ) { MetaX.showWebActivity(this) }
        findViewById<TextView>(R.id.tvRealNameDetail).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvRealNameDetail).highlightColor = Color.TRANSPARENT
        findViewById<TextView>(R.id.tvRealNameCancel).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameNext).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#FF9500"))
        // These listeners follow the same callback-or-broadcast choice as the play dialog, tagged
        // TYPE_RECHARGE and carrying the recharge reason.
        findViewById<TextView>(R.id.tvRealNameCancel).setOnClickListener {
            callback?.let {
                callback?.invoke(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_LEFT, rechargeBean?.canNotRechargeReason)
            } ?: run {
                sendSDKBroadcast(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_LEFT, rechargeBean?.canNotRechargeReason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameNext).setOnClickListener {
            callback?.let {
                callback?.invoke(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_RIGHT, rechargeBean?.canNotRechargeReason)
            } ?: run {
                sendSDKBroadcast(MetaX.TYPE_RECHARGE, MetaX.BTN_POS_RIGHT, rechargeBean?.canNotRechargeReason)
            }
            finish()
        }
    }

    private fun showPlayQuitConfirm() {
        findViewById<LinearLayout>(R.id.layoutWarn).layoutParams = FrameLayout.LayoutParams(
            DisplayUtil.dip2px(this, 250f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        findViewById<FrameLayout>(R.id.flRealNameLayout).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.WHITE)

        // Both reasons use the same content text and a quit button on the left. They differ only
        // in the right button's label, login for 1 and auth for 2. Any other reason changes no
        // texts.
        when (reason) {
            1 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_quit_confirm)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_login)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tvRealNameContent).text =
                    UIUtil.getResString(R.string.meta_sdk_title_quit_confirm)
                findViewById<TextView>(R.id.tvRealNameNext).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_auth)
                findViewById<TextView>(R.id.tvRealNameCancel).text =
                    UIUtil.getResString(R.string.meta_sdk_btn_quit)
                findViewById<TextView>(R.id.tvRealNameCancel).visibility = View.VISIBLE
                findViewById<Space>(R.id.sRealNameSpace).visibility = View.VISIBLE
            }
        }

        // Only this dialog hides the detail line. The other two make it visible, which matters
        // when one instance is reused for a different dialog.
        findViewById<TextView>(R.id.tvRealNameDetail).visibility = View.GONE
        findViewById<TextView>(R.id.tvRealNameCancel).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#EEEEEE"))
        findViewById<TextView>(R.id.tvRealNameNext).background =
            UIUtil.createDrawable(DisplayUtil.dip2px(this, 20f), Color.parseColor("#FF9500"))
        findViewById<TextView>(R.id.tvRealNameCancel).setOnClickListener {
            // This makes the same choice as the other dialogs' let and elvis form: the callback if
            // present, otherwise a broadcast, with the fields' reason as the third value.
            if (callback != null) {
                callback?.invoke(MetaX.TYPE_QUIT, MetaX.BTN_POS_LEFT, reason)
            } else {
                sendSDKBroadcast(MetaX.TYPE_QUIT, MetaX.BTN_POS_LEFT, reason)
            }
            finish()
        }
        findViewById<TextView>(R.id.tvRealNameNext).setOnClickListener {
            if (callback != null) {
                callback?.invoke(MetaX.TYPE_QUIT, MetaX.BTN_POS_RIGHT, reason)
            } else {
                sendSDKBroadcast(MetaX.TYPE_QUIT, MetaX.BTN_POS_RIGHT, reason)
            }
            finish()
        }
    }

    /**
     * Click results leave the SDK through this broadcast when no callback is set. pkgName is the
     * value from the latest intent and is null for callback launches. The current package is null
     * if MetaX.application is unset.
     */
    private fun sendSDKBroadcast(type: Int, btnPos: Int, reason: Int?) {
        val intent = Intent(MetaX.ACTION_META_SDK_BUTTON_CLICK)
        intent.putExtra(MetaX.EXTRA_INT_TYPE, type)
        intent.putExtra(MetaX.EXTRA_INT_BTN_POS, btnPos)
        intent.putExtra(MetaX.EXTRA_INT_REASON, reason)
        intent.putExtra(MetaX.EXTRA_STRING_PKG_NAME, pkgName)
        intent.putExtra(MetaX.EXTRA_STRING_CURRENT_PKG, MetaX.application?.packageName)
        sendBroadcast(intent)
    }

    /**
     * Every finish, including the one after each button tap, plays these slide animations. The
     * call comes after super.finish so that it applies to this activity's exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dialog_bottom_slide_in, R.anim.dialog_bottom_slide_out)
    }
}
