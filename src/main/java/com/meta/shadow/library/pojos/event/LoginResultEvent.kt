/*
 * Login outcome with an optional message; msg defaults to empty, not null.
 */
package com.meta.shadow.library.pojos.event

data class LoginResultEvent(val isLoginSuccess: Boolean, val msg: String? = "")
