/*
 * Runs guest login and publishes the outcome through two LiveData objects held in the companion,
 * so any observer sees the latest result. guestLogin blocks repeat calls with startGuestLogin,
 * then calls LoginRepository. On a 200 response it converts the profile, marks it as a guest and
 * passes it to loginSuccess. loginSuccess saves the user, requests the full profile and may send a
 * first-launch event.
 */
package com.meta.shadow.library.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.meta.p4n.trace.L
import com.meta.pojos.MetaUserInfo
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.constant.AnalyticsEvent
import com.meta.shadow.library.common.utils.CommonOnceUtil
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.login.api.LoginRepository
import com.meta.shadow.library.login.bean.LoginStatusLiveDataBean
import com.meta.shadow.library.login.bean.VisitorLoginUserBean
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.exception.HttpBaseException

/**
 * 登陆流程相关的viewmodel，主要用于使用liveData返回成功或者失败的回调
 */
class LoginViewModel {
    companion object {
        /**
         * Set before the request and cleared in both callbacks. While it is true, further
         * guestLogin calls fail at once without a request.
         */
        var startGuestLogin = false
        private const val IS_FIRST_OPEN_AFTER_INSTALL = "is_first_open_after_install"

        val guestSuccessLiveData = MutableLiveData<VisitorLoginUserBean>()
        val guestFailedLiveData = MutableLiveData<LoginStatusLiveDataBean>()


        //游客登录
        fun guestLogin() {
            // 已登录或游客登录进行中时，直接回调失败
            if (MetaUserUtil.isLogin() || startGuestLogin) {
                // Setting value on MutableLiveData must happen on the main thread, so guestLogin
                // has to be called from it.
                guestFailedLiveData.value = LoginStatusLiveDataBean("")
                return
            }
            startGuestLogin = true
            LoginRepository.guestLogin(
                object :
                    OnRequestCallback<VisitorLoginUserBean>() {
                    override fun onSuccess(data: VisitorLoginUserBean?) {
                        L.d("guestLogin onSuccess:")
                        startGuestLogin = false
                        // A response with a non-200 return_code also counts as failure. Its
                        // return_msg becomes errMsg, or an empty string when data is null.
                        if (data != null && data.return_code == 200) {
                            val userInfo =
                                MetaUserUtil.convertUserInfo(data.data)
                            // The guest flag is set before loginSuccess stores the user, so the
                            // saved record is marked as a guest.
                            userInfo.isGuest = true
                            loginSuccess(userInfo)
                            // Success observers are notified only after loginSuccess has saved the
                            // user and started the full profile request.
                            guestSuccessLiveData.value = data
                        } else {
                            guestFailedLiveData.value =
                                LoginStatusLiveDataBean("", data?.return_msg ?: "")
                        }
                    }

                    override fun onFailed(error: HttpBaseException?) {
                        L.d("guestLogin onFailed:" + error?.errorMsg)
                        startGuestLogin = false
                        guestFailedLiveData.value =
                            LoginStatusLiveDataBean("", error?.errorMsg!!, false)
                    }
                })
        }


        //登陆成功，保存当前用户
        internal fun loginSuccess(userInfo: MetaUserInfo) {
            Analytics.kind(AnalyticsEvent.EVENT_USER_LOGIN_SUCCESS).send()
            MetaUserUtil.saveCurrentUser(userInfo)
            getFullUserInfo()
            sendFirstInstallAnalytic(userInfo)
        }


        /**
         * 在初次安装后第一次登陆时发送[AnalyticsEvent.EVENT_NEW_USER_LAUNCH]事件
         * [IS_FIRST_OPEN_AFTER_INSTALL]为false后不再发送事件
         */
        private fun sendFirstInstallAnalytic(userInfo: MetaUserInfo) {
            // Because && evaluates left to right, CommonOnceUtil.once is called on every login,
            // even when uuId is empty.
            if (CommonOnceUtil.once(IS_FIRST_OPEN_AFTER_INSTALL) && !TextUtils.isEmpty(userInfo.uuId)) {
                Analytics.kind(AnalyticsEvent.EVENT_NEW_USER_LAUNCH).send()
            }
        }

        private fun getFullUserInfo() {
            LoginRepository.getUserInfo { _ ->
            }
        }
    }

}
