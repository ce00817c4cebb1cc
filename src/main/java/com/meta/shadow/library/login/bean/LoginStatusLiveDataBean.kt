/*
 * Carries a login failure's bind type, error message and finish flag to observers.
 */
package com.meta.shadow.library.login.bean

data class LoginStatusLiveDataBean(
    var bindType: String,
    var errMsg: String = "",
    var needFinish: Boolean = false
)
