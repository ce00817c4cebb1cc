package com.meta.metaxsdk.bean

/**
 * Answer of every real-name call. resultCode 0 means the call worked; resultBool says whether the
 * user is real-named, resultInt holds the age, resultData the server's data object if any.
 */
data class ResultBean(
    val resultCode: Int,
    val resultMsg: String? = null,
    val resultData: Any? = null,
    val resultBool: Boolean = false,
    val resultInt: Int = 0
)
