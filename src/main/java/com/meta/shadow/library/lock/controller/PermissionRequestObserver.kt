/*
 * Observes arrays of permission names and requests them through the given activity, tagged with
 * LockController's request code; null or empty arrays trigger nothing.
 */
package com.meta.shadow.library.lock.controller

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

internal class PermissionRequestObserver(private val activity: AppCompatActivity):Observer<Array<String>?>{
    override fun onChanged(permissions: Array<String>?) {
        permissions?.takeIf { it.isNotEmpty() }?.let {
            // 动态申请
            ActivityCompat.requestPermissions(activity,it, LockController.PERMISSION_REQUEST_CODE)
        }
    }
}
