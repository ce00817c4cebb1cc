/*
 * Decides whether the current device and user are new, caching the answer in memory flags and in
 * AnalyticsKV. Flags use 0 for old, 1 for new and -1 for unknown. Stored values settle the answer
 * only when both are old and the stored uuid matches the signed-in user. Otherwise an asynchronous
 * request fetches fresh flags and saves them with the current uuid.
 */
package com.meta.shadow.library.analyticsfunc

import com.meta.p4n.trace.L
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsFuncApi
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsKV
import com.meta.shadow.library.common.base.BaseBean
import com.meta.shadow.library.login.MetaUserUtil
import com.meta.shadow.library.net.http.HttpInitialize
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.net.http.exception.HttpBaseException
import java.io.Serializable

object DeviceAndUserUtil {

    private const val IS_OLD = 0

    private const val IS_NEW = 1

    private const val IS_UNKNOW = -1

    /**
     * 是否是新设备
     */
    var isNewDevice = IS_UNKNOW

    /**
     * 是否是新用户
     */
    var isNewUser = IS_UNKNOW

    /**
     * 本地已确认是老设备且老用户时直接返回，否则请求接口获取并保存
     */
    fun getDeviceAndUser() {
        val uuId = MetaUserUtil.currentUser?.uuId
        val lastUuId = AnalyticsKV.getLastUuid()
        // A device stored as old stays old; it is never reset here.
        if (AnalyticsKV.getIsNewDevice() == IS_OLD) {
            L.d("new_device_user old device")
            isNewDevice = IS_OLD
        }
        L.d("new_device_user 获取uuid", lastUuId, uuId)
        if (AnalyticsKV.getIsNewUser() == IS_OLD) {
            // The user counts as old only if the stored uuid is non-empty and equals the current
            // one. Stored "a" with current "b" falls to unknown and forces a request. If the
            // stored flag isn't old, the in-memory value is left untouched.
            if (!lastUuId.isNullOrEmpty() && lastUuId == uuId) {
                L.d("new_device_user old user")
                isNewUser = IS_OLD
            } else {
                // The in-memory flag may still be the previous account's.
                isNewUser = IS_UNKNOW
            }
        }
        // Only the both-old case skips the network; anything else sends the request below.
        if (isNewUser == IS_OLD && isNewDevice == IS_OLD) {
            L.d("new_device_user all old")
            return
        }
        HttpRequest.create(
            HttpInitialize.createService(
                AnalyticsFuncApi::class.java
            ).getDeviceUserInfo()
        )
            .call(object : OnRequestCallback<NewUserData>() {
                override fun onSuccess(data: NewUserData?) {
                    // A null response changes nothing. Null fields become -1, and the uuid is
                    // saved alongside so the next call can compare it.
                    if (data != null) {
                        L.d("new_device_user 请求数据，保存uuid", data.data, uuId)
                        isNewDevice = data.data.newDevice ?: IS_UNKNOW
                        isNewUser = data.data.newUser ?: IS_UNKNOW
                        AnalyticsKV.saveNewDevice(isNewDevice)
                        AnalyticsKV.saveNewUser(isNewUser)
                        //这里可能是空
                        AnalyticsKV.saveLastUuid(uuId)
                    }
                }

                // Failure only logs; the flags keep their earlier values.
                override fun onFailed(error: HttpBaseException?) {
                    L.e("new_device_user", error.toString())
                }
            })
    }

    /**
     * The response body wraps the two flags in its data field.
     */
    class NewUserData(val data: DetailBean) : BaseBean()

    data class DetailBean(val newDevice: Int?, val newUser: Int?) : Serializable
}
