/*
 * On each location change, reruns the last lock request through secondUpdateLock in a coroutine,
 * using the stored keys and event; the emitted value is ignored.
 */
package com.meta.shadow.library.lock.controller

import androidx.lifecycle.Observer

import com.meta.shadow.library.lock.utils.LockUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object LocationObserver :Observer<String?> {
    override fun onChanged(value: String?) {
        GlobalScope.launch {
            if (LockController.lastKeys.isBlank() || LockController.lastEvent.isBlank()){
                return@launch
            }
            LockController.secondUpdateLock(LockController.lastKeys,LockUtil.getLockEvent(LockController.lastEvent))
        }
    }
}
