/*
 * Wraps the login HTTP service. Guest login passes its callback straight to the request. The
 * user-info fetch asks for a fixed field list, saves a successful result through MetaUserUtil and
 * reports the outcome as a Boolean.
 */
package com.meta.shadow.library.login.api

import android.text.TextUtils
import com.meta.pojos.MetaUserInfo
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.login.bean.VisitorLoginUserBean
import com.meta.shadow.library.login.constant.LoginApi
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.HttpInitialize
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.net.http.exception.HttpBaseException

/**
 * 登录数据仓库<br></br>
 * 处理数据以及对接接口
 *
 */
object LoginRepository {

    /**
     * Built by HttpInitialize on first access and reused for every later call.
     */
    private val loginApi by lazy {
        HttpInitialize.createService(LoginApi::class.java)
    }

    fun guestLogin(callback: OnRequestCallback<VisitorLoginUserBean>) {
        HttpRequest.create(loginApi.guestLogin())
            .call(callback)
    }

    fun getUserInfo(callback: (Boolean) -> Unit = {}) {
        // Passes empty uuid and sessionId, so only the fields parameter is sent.
        getUserInfo("", "", callback)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(uuid: String = "", sessionId: String = "", callback: (Boolean) -> Unit = {}) {
        val map = hashMapOf<String, String>()
        // uuid and sessionId are added together, and only when uuid is non-empty. A non-empty uuid
        // is still sent with an empty sessionId.
        if (!TextUtils.isEmpty(uuid)) {
            map["uuid"] = uuid
            map["sessionId"] = sessionId
        }
        map["fields"] = "frontRealName,frontCardNo,age,userGender,userId,signature,userIcon," +
                "userName,userBalance,userGold,withdrawCashTimes,birth,phoneNumber,cashMaxRecord," +
                "bindPhone,bindWinxin,bindQQ,openId,registerTime,wechatNickName,wechatHeadImgUrl," +
                "alipayNickName,alipayHeadImgUrl,weChatOpenId,alipayUserId,qqNickName,bindAlipay," +
                "userRealName,unionId,signCash,cash4xianwan,CASH4GAME"

        HttpRequest.create(loginApi.getUserInfo(map))
            .call(object : OnRequestCallback<MetaUserInfo>() {
                override fun onSuccess(data: MetaUserInfo?) {
                    // Only a returnType of exactly "SUCCESS" counts as success. Any other value,
                    // or a null body, reports false and leaves the stored user untouched.
                    if (data != null && TextUtils.equals("SUCCESS", data.returnType)) {
                        MetaUserUtil.saveCurrentUser(data)
                        refreshRealNameInfo()
                        callback(true)
                    } else {
                        callback(false)
                    }
                }

                // Request failures also report false without touching the stored user.
                override fun onFailed(error: HttpBaseException) {
                    callback(false)
                }
            })
    }

    fun refreshRealNameInfo() {
        // ignore
    }

}
