/*
 * Forwards each LockSuccessModel a LiveData delivers to LockController.onCommonSuccess; as an
 * object, one instance serves every observation.
 */
package com.meta.shadow.library.lock.controller

import androidx.lifecycle.Observer
import com.meta.shadow.library.lock.bean.LockSuccessModel

/**
 * 接收 LockSuccessModel 的回调
 */
internal object LockSuccessObserver : Observer<LockSuccessModel> {
    override fun onChanged(value: LockSuccessModel) {
        LockController.onCommonSuccess(value)
    }
}
