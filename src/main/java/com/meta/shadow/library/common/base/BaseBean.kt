package com.meta.shadow.library.common.base

import java.io.Serializable

/**
 * The envelope of the API's answers: return_code 200 means success.
 */
open class BaseBean : Serializable {
    var return_code: Int = 0
    var return_msg: String? = null

    val isSucceed: Boolean
        get() = return_code == 200
}
