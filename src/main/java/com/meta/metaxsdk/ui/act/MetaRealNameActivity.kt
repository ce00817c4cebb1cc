/*
 * Collects a person's name and ID number, checks their lengths locally, asks for confirmation in a
 * dialog, and then passes them to MetaX.startRealName together with the id and package name given
 * at launch. The outcome goes to the static callback in the companion. It gets false when the user
 * leaves by the top back button or the system back key. It gets true after a zero result code, at
 * which point a success dialog is shown and closing that dialog finishes the screen. startActivity
 * is the entry point because it supplies both extras and installs the callback.
 */
package com.meta.metaxsdk.ui.act

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.R
import com.meta.metaxsdk.ui.dialog.BaseStyledDialogFragment
import com.meta.metaxsdk.ui.dialog.SimpleDialogFragment
import com.meta.metaxsdk.utils.DisplayUtil
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.UIUtil
import java.util.Locale

/**
 * Description: 实名认证界面
 */
class MetaRealNameActivity : Activity() {

    private var id = ""
    private var pkgName = ""

    private var dialog: SimpleDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meta_sdk_act_real_name)
        initView()
    }

    private fun initView() {
        // Missing extras become empty strings, but startActivity refuses blank values before
        // launching, so these are normally non-empty.
        id = intent.getStringExtra(EXTRA_ID) ?: ""
        pkgName = intent.getStringExtra(EXTRA_PKG_NAME) ?: ""

        val tvIdentify = findViewById<TextView>(R.id.tvIdentifyNeedKnowledge)
        tvIdentify.text = UIUtil.getResString(R.string.meta_sdk_real_name_notice)

        // Reports failure before finishing, and onBackPressed does the same for the system back
        // key.
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            callback?.invoke(false)
            finish()
        }

        findViewById<TextView>(R.id.tvIdentifyNeedKnowledge).setOnClickListener {
            MetaX.showWebActivity(this)
        }

        findViewById<TextView>(R.id.tvStartIdentifyCertification).setOnClickListener {
            val etName = findViewById<EditText>(R.id.etIdentifyRealName)
            val etNo = findViewById<EditText>(R.id.etIdentifyNumber)
            val name = etName.text.toString().trim()
            // The number is upper-cased, so letters typed in lower case are sent upper-case:
            // "12ab" becomes "12AB".
            val number = etNo.text.toString().trim().uppercase(Locale.getDefault())

            // Checks run in order and stop at the first failure, so an empty field shows the
            // no-input message rather than a length message. A 2-character name with a
            // 16-character number passes all three, while a 14-character number fails the last
            // check.
            when {
                name.isNullOrEmpty() || number.isNullOrEmpty() -> {
                    toast(UIUtil.getResString(R.string.meta_sdk_error_name_no_input))
                    return@setOnClickListener
                }
                name.length !in 2..15 -> {
                    toast(UIUtil.getResString(R.string.meta_sdk_error_name_too_short))
                    return@setOnClickListener
                }
                number.length !in 15..18 -> {
                    toast(UIUtil.getResString(R.string.meta_sdk_error_no_too_short))
                    return@setOnClickListener
                }
            }

            // Nothing is sent until the user taps confirm in the dialog, and cancel closes it with
            // no request.
            showConfirmDialog {
                // Any non-zero resultCode counts as failure: a toast is shown, resultMsg is logged
                // and the callback is not invoked, so the screen stays open for another try.
                MetaX.startRealName(id, pkgName, name, number) { res ->
                    if (res.resultCode != 0) {
                        toast(UIUtil.getResString(R.string.meta_sdk_auth_failed))
                        LogUtil.d("${res.resultMsg}")
                        return@startRealName
                    }
                    showIdentifySuccess()
                    callback?.invoke(true)
                }
            }
        }
    }

    /**
     * Keeps the dialog in a field so that its own confirm handler can dismiss it, and confirm runs
     * before the dismiss.
     */
    fun showConfirmDialog(confirm: () -> Unit) {
        dialog = SimpleDialogFragment.newInstance()
                .setLayoutId(R.layout.meta_sdk_dialog_real_name_confirm)
                .putClickListener(R.id.tvRealNameConfirm) {
                    confirm.invoke()
                    dialog?.dismiss()
                }
                .putClickDismiss(R.id.tvRealNameCancel)
                .setMarginLeftRight(DisplayUtil.dip2px(this, 40f))
                .setCenter().show(fragmentManager)
    }

    /**
     * Both the confirm button and any dismissal of the dialog call finish, so the screen closes
     * however the dialog goes away, and onDestroy then clears the callback.
     */
    fun showIdentifySuccess() {
        SimpleDialogFragment.newInstance()
                .setLayoutId(R.layout.meta_sdk_dialog_real_name_success)
                .putClickListener(R.id.tvRealNameConfirm) {
                    finish()
                }
                .setOnDialogLifeListener(object : BaseStyledDialogFragment.OnDialogLifeListener {
                    override fun onDismiss(dialog: DialogInterface) {
                        finish()
                    }

                    override fun onDestroyView() {
                    }

                    override fun onViewCreate(view: View, dialogFragment: BaseStyledDialogFragment) {
                    }

                    override fun onPause() {
                    }

                    override fun onResume() {
                    }

                })
                .setMarginLeftRight(DisplayUtil.dip2px(this, 40f))
                .setCenter()
                .setAutoDismiss(false)
                .setClickOutsideDismiss(false)
                .show(fragmentManager)
    }

    /**
     * Null or blank messages are dropped, and runOnUiThread lets this be called from the
     * startRealName result handler whatever thread that handler runs on.
     */
    fun toast(message: String?) {
        if (message.isNullOrBlank()) return

        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports failure after super has handled the back key.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        callback?.invoke(false)
    }

    override fun onDestroy() {
        // Cleared so the static field stops holding the caller's lambda once this screen is gone;
        // kept when a configuration change recreates the screen.
        if (!isChangingConfigurations) callback = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_PKG_NAME = "extra_pkg_name"
        /**
         * Static so the result can reach the caller, since an Intent cannot carry a lambda. It is
         * cleared in onDestroy, unless a configuration change recreates the screen.
         */
        var callback: ((Boolean) -> Unit)? = null

        /**
         * Returns without launching when context is null or id or pkgName is blank, and in that
         * case the previous callback is left as it was.
         */
        fun startActivity(context: Context?, id: String?, pkgName: String?, callback: ((Boolean) -> Unit)?) {
            if (context == null) return
            if (id.isNullOrBlank()) return
            if (pkgName.isNullOrBlank()) return

            val intent = Intent(context, MetaRealNameActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_PKG_NAME, pkgName)
            // A context that is not an Activity has no task to join, so NEW_TASK is required to
            // start the screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)

            MetaRealNameActivity.callback = callback
        }
    }
}
