/*
 * Acts as the SDK's single entry point: it records the Application and debug flag, detects a
 * virtual host environment from the app's files path, and can override the base URL. Each feature
 * comes as a pair of overloads. The short overload passes a lazily created default implementation
 * (RealNameImpl or UIShowImpl), and the long overload accepts any IRealName or IUIShow, so callers
 * can substitute their own. Real-name queries answer at once when running inside the host, and UI
 * calls return silently when a required argument is null. init should run first, because until
 * then isIn233 stays false and application stays null.
 */
package com.meta.metaxsdk

import android.app.Application
import android.content.Context
import com.meta.metaxsdk.bean.RealNameResult
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.realname.IRealName
import com.meta.metaxsdk.realname.RealNameImpl
import com.meta.metaxsdk.ui.IUIShow
import com.meta.metaxsdk.ui.UIShowImpl
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.UIUtil

/**
 * @Description sdk管理类
 */
object MetaX {
    /**
     * A non-null value means init got past its null check; a failed init leaves any earlier value
     * in place.
     */
    var application: Application? = null
    /**
     * Read by isRealName and getRealNameAge to skip the implementation entirely; it is false until
     * init runs.
     */
    var isIn233 = false
    var isDebug = false

    // application不为空表示已经初始化
    @JvmOverloads
    fun init(application: Application?, isDebug: Boolean = false, baseUrl: String? = null) {
        // This is assigned before the null check, so even a call that then throws still changes
        // the debug flag.
        this.isDebug = isDebug
        LogUtil.d("init=$application")
        // A null application throws a RuntimeException; isIn233 and the base URL are left as they
        // were.
        application ?: throw RuntimeException("application is null!")
        this.application = application
        // A files path containing "/virtual/data" sets the flag to true, and any other path sets
        // it to false; it is recomputed on every init call.
        application.filesDir.absolutePath.run { isIn233 = this.contains("/virtual/data") }
        LogUtil.d("isIn233=${isIn233},isDebug=${isDebug},baseUrl=${baseUrl}")
        // A null, empty or whitespace-only baseUrl keeps whatever UrlConstants already holds.
        if (!baseUrl.isNullOrBlank()) {
            UrlConstants.META_SDK_BASE_URL = baseUrl
        }
    }

    /**
     * This cache is filled only through the realName getter below.
     */
    private var iRealName: IRealName? = null
    private var iUIShow: IUIShow? = null

    /**
     * Returns the cached instance, or on first access builds a RealNameImpl and stores it so later
     * calls reuse the same object.
     */
    private val realName
        get() = iRealName ?: RealNameImpl().also {
            iRealName = it
        }

    /**
     * Uses the same lazy create-and-cache pattern as realName, but for UIShowImpl.
     */
    private val uiShow
        get() = iUIShow ?: UIShowImpl().also {
            iUIShow = it
        }

    /**
     * 是否实名接口
     * id是sdk的app_id
     * pkgName是当前的包名
     * callback是回调函数,是否执行成功并且是否实名
     */
    fun isRealName(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) {
        // This always passes the non-null default, so the code-7 branch of the long overload is
        // reachable only through direct calls to that overload.
        isRealName(realName, id, pkgName, callback)
    }

    fun isRealName(
        realName: IRealName?,
        id: String?,
        pkgName: String?,
        callback: (ResultBean) -> Unit
    ) {
        // Inside the host, the callback fires synchronously with code 0, a localized message, null
        // and true, and the implementation is never consulted.
        if (isIn233) {
            callback(
                ResultBean(
                    0,
                    UIUtil.getResString(R.string.meta_sdk_current_in_233), null, true
                )
            )
            return
        }
        // Code 7 reports a missing implementation; the callback is still invoked rather than
        // dropped.
        if (realName == null) {
            callback(ResultBean(7, "interface IRealName is not implement"))
            return
        }
        // When and on which thread the callback fires is up to the implementation.
        realName.isRealName(id, pkgName, callback)
    }

    /**
     * 获取实名认证,判断是否成年
     * id是sdk的app_id
     * pkgName是当前的包名
     * callback是回调函数
     */
    fun getRealNameAge(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) {
        getRealNameAge(realName, id, pkgName, callback)
    }

    fun getRealNameAge(
        realName: IRealName?,
        id: String?,
        pkgName: String?,
        callback: (ResultBean) -> Unit
    ) {
        // This is the same host short-circuit as in isRealName, but it passes false and 999 as the
        // last two arguments instead of true.
        if (isIn233) {
            callback(
                ResultBean(
                    0,
                    UIUtil.getResString(R.string.meta_sdk_current_in_233), null, false, 999
                )
            )
            return
        }
        if (realName == null) {
            callback(ResultBean(7, "interface IRealName is not implement"))
            return
        }
        realName.getRealNameAge(id, pkgName, callback)
    }

    /**
     * 开始实名认证
     * id是sdk的app_id
     * pkgName是当前的包名
     * name实名的名字
     * cardNo身份证
     * callback是回调函数
     */
    fun startRealName(
        id: String?,
        pkgName: String?,
        name: String?,
        cardNo: String?,
        callback: (ResultBean) -> Unit
    ) {
        startRealName(realName, id, pkgName, name, cardNo, callback)
    }

    fun startRealName(
        realName: IRealName?,
        id: String?,
        pkgName: String?,
        name: String?,
        cardNo: String?,
        callback: (ResultBean) -> Unit
    ) {
        // Unlike the two queries, there is no isIn233 check here, so starting real-name
        // verification reaches the implementation even inside the host.
        if (realName == null) {
            callback(ResultBean(7, "interface IRealName is not implement"))
            return
        }
        realName.startRealName(id, pkgName, name, cardNo, callback)
    }

    /**
     * 打开web页面
     * context开启页面的上下文,如果传入的不是activity请添新任务栈
     * url打开的地址
     */
    fun showWebActivity(
        context: Context?,
        url: String? = "http://webcdn.sdkvendor.example/app/userAgreement/metax/certification.html",
        title: String? = null
    ) {
        // When the caller omits url, the parameter default supplies the certification page
        // address.
        showWebActivity(uiShow, context, url, title)
    }

    fun showWebActivity(
        uiShow: IUIShow?,
        context: Context?,
        url: String? = "http://webcdn.sdkvendor.example/app/userAgreement/metax/certification.html",
        title: String? = null
    ) {
        // The call returns with no feedback if any argument is null; passing null explicitly for
        // url suppresses the page even though a default exists.
        if (uiShow == null || context == null || url == null) {
            return
        }
        uiShow.showWebActivity(context, url, title)
    }

    /**
     * 显示实名认证的弹框
     * context开启页面的上下文,如果传入的不是activity请添新任务栈
     * pkgName是当前的包名
     * callback是回调函数,判断是否在操作类返回true,否则返回false
     */
    fun showRealNameActivityResult(context: Context?, id: String?, pkgName: String?, callback: ((Boolean) -> Unit)? = null) {
        showRealNameActivityResult(uiShow, context, id, pkgName, callback)
    }

    fun showRealNameActivityResult(
        uiShow: IUIShow?,
        context: Context?,
        id: String?,
        pkgName: String?,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Both id and pkgName are required here, whereas the play-limit, recharge and quit methods
        // accept a null pkgName.
        if (uiShow == null || context == null || id == null || pkgName == null) {
            return
        }
        uiShow.showRealNameActivity(context, id, pkgName, callback)
    }

    /**
     * 显示游戏限玩提醒
     * context开启页面的上下文,如果传入的不是activity请添新任务栈
     * playGameBean是游戏限玩提醒bean
     * pkgName是当前的包名
     */
    fun showPlayTimeLimitActivity(context: Context?, playGameBean: RealNameResult.PlayGameBean?, pkgName: String? = null) {
        showPlayTimeLimitActivity(uiShow, context, playGameBean, pkgName)
    }


    fun showPlayTimeLimitActivity(
        uiShow: IUIShow?,
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        pkgName: String? = null
    ) {
        // Only uiShow and context are checked; a null playGameBean or pkgName is passed through to
        // the implementation.
        if (uiShow == null || context == null) {
            return
        }
        uiShow.showPlayTimeLimitActivity(context, playGameBean, pkgName)
    }

    /**
     * This is the callback variant, in contrast to the pkgName variant above; it reports three
     * nullable Ints, and callback may be null.
     */
    fun showPlayTimeLimitActivityResult(context: Context?, playGameBean: RealNameResult.PlayGameBean?, callback: ((Int?, Int?, Int?) -> Unit)? = null) {
        showPlayTimeLimitActivityResult(uiShow, context, playGameBean, callback)
    }

    fun showPlayTimeLimitActivityResult(
        uiShow: IUIShow?,
        context: Context?,
        playGameBean: RealNameResult.PlayGameBean?,
        callback: ((Int?, Int?, Int?) -> Unit)? = null
    ) {
        if (uiShow == null || context == null) {
            return
        }
        // Because the third argument is a callback rather than a String, this resolves to the
        // callback overload of IUIShow.showPlayTimeLimitActivity.
        uiShow.showPlayTimeLimitActivity(context, playGameBean, callback)
    }

    /**
     * 显示充值限制弹框
     * context开启页面的上下文,如果传入的不是activity请添新任务栈
     * rechargeBean是充值限制传入的实体类
     * pkgName是当前的包名
     */
    fun showRechargeLimitActivity(context: Context?, rechargeBean: RealNameResult.RechargeBean?, pkgName: String? = null) {
        showRechargeLimitActivity(uiShow, context, rechargeBean, pkgName)
    }

    fun showRechargeLimitActivity(
        uiShow: IUIShow?,
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        pkgName: String? = null
    ) {
        // Only uiShow and context are checked; a null rechargeBean is forwarded unchanged.
        if (uiShow == null || context == null) {
            return
        }
        uiShow.showRechargeLimitActivity(context, rechargeBean, pkgName)
    }

    fun showRechargeLimitActivityResult(context: Context?, rechargeBean: RealNameResult.RechargeBean?, callback: ((Int?, Int?, Int?) -> Unit)? = null) {
        showRechargeLimitActivityResult(uiShow, context, rechargeBean, callback)
    }

    fun showRechargeLimitActivityResult(
        uiShow: IUIShow?,
        context: Context?,
        rechargeBean: RealNameResult.RechargeBean?,
        callback: ((Int?, Int?, Int?) -> Unit)? = null
    ) {
        // The argument types select the callback overload of IUIShow.showRechargeLimitActivity.
        if (uiShow == null || context == null) {
            return
        }
        uiShow.showRechargeLimitActivity(context, rechargeBean, callback)
    }

    /**
     * 显示退出弹框
     * context开启页面的上下文,如果传入的不是activity请添新任务栈
     * reason是退出的理由
     * pkgName是当前的包名
     */
    fun showQuitConfirmActivity(context: Context?, reason: Int?, pkgName: String? = null) {
        showQuitConfirmActivity(uiShow, context, reason, pkgName)
    }

    fun showQuitConfirmActivity(
        uiShow: IUIShow?,
        context: Context?,
        reason: Int?,
        pkgName: String? = null
    ) {
        // reason may be null and is forwarded as is.
        if (uiShow == null || context == null) {
            return
        }
        uiShow.showQuitConfirmActivity(context, reason, pkgName)
    }

    fun showQuitConfirmActivityResult(context: Context?, reason: Int?, callback: ((Int?, Int?, Int?) -> Unit)? = null) {
        showQuitConfirmActivityResult(uiShow, context, reason, callback)
    }

    fun showQuitConfirmActivityResult(
        uiShow: IUIShow?,
        context: Context?,
        reason: Int?,
        callback: ((Int?, Int?, Int?) -> Unit)? = null
    ) {
        // The argument types select the callback overload of IUIShow.showQuitConfirmActivity.
        if (uiShow == null || context == null) {
            return
        }
        uiShow.showQuitConfirmActivity(context, reason, callback)
    }

    /**
     * 显示充值或者限制弹框的对应控件
     * BTN_POS_LEFT,表示点击的取消按钮
     * BTN_POS_RIGHT,表示点击的确定按钮
     */
    const val EXTRA_INT_BTN_POS = "extra_int_btn_pos"

    /**
     * 显示充值或者限制弹框的类型,控件如何操作
     * TYPE_PLAY,表示游戏限玩唤起的
     * TYPE_RECHARGE,表示充值
     * TYPE_QUIT,表示退出
     */
    const val EXTRA_INT_TYPE = "extra_int_type"

    /**
     * 退出弹框显示在限玩理由
     */
    const val EXTRA_INT_REASON = "extra_int_reason"
    /**
     * This extra key sits beside EXTRA_STRING_PKG_NAME; the two keys are distinct strings, so each
     * one carries its own value.
     */
    const val EXTRA_STRING_CURRENT_PKG = "extra_string_current_pkg"
    const val EXTRA_STRING_PKG_NAME = "extra_string_pkg_name"

    /**
     * 点击弹框上按钮的action
     */
    const val ACTION_META_SDK_BUTTON_CLICK = "com.meta.sdk.BUTTON_CLICK"

    /**
     * 左按钮
     */
    const val BTN_POS_LEFT = 1

    /**
     * 右按钮
     */
    const val BTN_POS_RIGHT = 2
    /**
     * These values go under EXTRA_INT_TYPE. BTN_POS_LEFT and BTN_POS_RIGHT reuse 1 and 2, so a
     * number alone does not show which extra it came from.
     */
    const val TYPE_PLAY = 1
    const val TYPE_RECHARGE = 2
    const val TYPE_QUIT = 3
    
}
