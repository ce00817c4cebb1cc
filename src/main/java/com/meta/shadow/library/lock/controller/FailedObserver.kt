/*
 * Passes each emitted failure model on to LockController.onCommonFailed, unchanged.
 */
package com.meta.shadow.library.lock.controller

import androidx.lifecycle.Observer

import com.meta.shadow.library.lock.bean.LockFailedModel

internal object FailedObserver: Observer<LockFailedModel> {
    override fun onChanged(model: LockFailedModel) {
        LockController.onCommonFailed(model)
    }
}
