/*
 * Reports the outcome of a lock-config request for one set of keys in two ways: a call to
 * LockController.analyticsResult, and a success or failure model posted to LockController's shared
 * LiveData. Both carry the triggering LockEvent so observers can relate the result to its request.
 */
package com.meta.shadow.library.lock.controller

import com.meta.p4n.trace.L
import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.lock.bean.LockFailedModel
import com.meta.shadow.library.lock.bean.LockSuccessModel
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.exception.HttpBaseException
import com.meta.shadow.library.pojos.LockListBean

/**
 * keys, isFirst and lockEvent are captured per request and copied into the posted models; isFirst
 * only reaches the success model.
 */
class LockConfigCallback(
    private val keys: String,
    private val isFirst: Boolean,
    private val lockEvent: LockEvent,
) : OnRequestCallback<LockListBean>() {

    private val TAG = "LockController"

    /**
     * There are three outcomes: null body, non-200 return_code, or success. Analytics failure
     * codes 1 and 2 tell the first two apart, and onFailed uses code 3.
     */
    override fun onSuccess(data: LockListBean?) {
        L.d(TAG, "updateLockConfig.success,keys=$keys $isFirst")
        if (data == null) {
            LockController.analyticsResult(keys, false, 1, "", "返回数据为空")
            // There is no server text here, so the failure model gets an empty message.
            LockController.failedLiveData.postValue(LockFailedModel("", keys, lockEvent))
        } else if (data.return_code != 200) {
            LockController.analyticsResult(
                keys,
                false,
                2,
                data.return_code.toString(),
                data.return_msg
            )
            LockController.failedLiveData.postValue(
                LockFailedModel(
                    data.return_msg.toString(),
                    keys,
                    lockEvent
                )
            )
        } else {
            LockController.analyticsResult(keys, true)
            L.d(TAG, "updateLockConfig.success.data=$data")
            // postValue works from any thread, but several values posted before the main thread
            // dispatches them collapse to the last one.
            LockController.successLiveData.postValue(
                LockSuccessModel(
                    data.data,
                    keys,
                    lockEvent,
                    isFirst
                )
            )
        }
    }

    override fun onFailed(error: HttpBaseException?) {
        L.d(TAG, "updateLockConfig.error,keys=$keys,error=${error?.errorMsg}")
        // A null error still produces a failure post, with the message falling back to empty.
        LockController.analyticsResult(keys, false, 3, error?.errorType.toString(), error?.errorMsg)
        LockController.failedLiveData.postValue(
            LockFailedModel(
                error?.errorMsg ?: "",
                keys,
                lockEvent
            )
        )
    }

}
