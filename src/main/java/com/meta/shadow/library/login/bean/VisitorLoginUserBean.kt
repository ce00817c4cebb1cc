/*
 * Wraps the guest registration response, where BaseBean supplies return_code and return_msg and
 * data holds the profile.
 */
package com.meta.shadow.library.login.bean

import com.meta.shadow.library.common.base.BaseBean

//游客登陆bean
class VisitorLoginUserBean : BaseBean() {
    var data: LoginUserInfoBean? = null
}
