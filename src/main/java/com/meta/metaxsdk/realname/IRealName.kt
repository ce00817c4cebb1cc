/*
 * Real-name lookups and submission, keyed by id and package name; each delivers its result by
 * calling the given callback with a ResultBean.
 */
package com.meta.metaxsdk.realname

import com.meta.metaxsdk.bean.ResultBean

interface IRealName {
    // 是否实名: resultBool
    fun isRealName(id: String?, pkgName: String?, callback: (ResultBean) -> Unit)

    // 实名年龄: resultInt
    fun getRealNameAge(id: String?, pkgName: String?, callback: (ResultBean) -> Unit)

    // 提交实名信息: resultCode 0 on success
    fun startRealName(id: String?, pkgName: String?, name: String?, cardNo: String?, callback: (ResultBean) -> Unit)
}
