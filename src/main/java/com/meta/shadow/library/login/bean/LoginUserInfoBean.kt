/*
 * Holds the user profile that guest registration returns. LoginViewModel hands it to
 * MetaUserUtil.convertUserInfo to build the saved MetaUserInfo.
 */
package com.meta.shadow.library.login.bean

//游客登陆bean
class LoginUserInfoBean {
    var uuid: String? = null
    var userId: Long = 0
    var sessionId: String? = null
    var userName: String? = null
    var userIcon: String? = null
    var userGender = 0
    var signature: String? = null
    var birth: String? = null
    var games: String? = null
    var gameAchieves: String? = null
    var gold: Long = 0
    var cash: Long = 0
    var deposit = 0
    var qqOpenId: String? = null
    var weChatOpenId: String? = null
    var registerTime: Long = 0
    var cashMaxRecord: String? = null
    var leftDay = 0
    /**
     * The getters for frontCardNo and frontRealName return an empty string when the stored field
     * is null, so readers never get null from them.
     */
    var frontCardNo: String? = null
        get() = field ?: ""
    var frontRealName: String? = null
        get() = field ?: ""
    var age =0

}
