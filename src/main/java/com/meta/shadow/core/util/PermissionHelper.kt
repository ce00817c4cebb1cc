/*
 * Checks four runtime permissions and asks the system only for those not yet granted, then reports
 * the denied ones to one stored listener. requestPermission stores the listener and either starts
 * a system request or calls the listener at once with an empty list. The activity must forward its
 * result to onRequestPermissionsResult, which reports the denied permissions and clears the
 * listener. Only one listener is held, so a new request replaces a pending one.
 */
package com.meta.shadow.core.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 权限检查，申请
 */
object PermissionHelper {

    //所有的权限
    private val PERMISSIONS = listOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    //权限申请的code
    private const val PERMISSION_REQUEST_CODE = 1

    //申请权限回调
    private var onPermissionListener: ((permissions: List<String>) -> Unit)? = null

    //申请权限
    fun requestPermission(activity: Activity, listener: (permissions: List<String>) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // The check runs on the main thread after a 500 ms delay.
            delay(500)
            // The listener is set only after the delay, and it overwrites any listener still
            // waiting for results.
            onPermissionListener = listener
            val permissions = ArrayList<String>()
            PERMISSIONS.forEach { permission ->
                if (ActivityCompat.checkSelfPermission(
                        activity,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissions.add(permission)
                }
            }
            val deniedPermissions = permissions.toTypedArray()
            if (deniedPermissions.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity,
                    deniedPermissions,
                    PERMISSION_REQUEST_CODE
                )
            } else {
                // When nothing is denied, no system request is made, and the listener gets an
                // empty list right away.
                onPermissionListener?.invoke(arrayListOf())
                onPermissionListener = null
            }
        }
    }

    //申请权限的回调
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results with any other request code are ignored and leave the listener in place.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val deniedPermissionList = ArrayList<String>()
            // Each result is paired with the permission at the same index, so results [granted,
            // denied] for [A, B] yield [B].
            grantResults.forEachIndexed { index, result ->
                if (result != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(permissions[index])
                }
            }
            onPermissionListener?.invoke(deniedPermissionList)
            onPermissionListener = null
        }
    }
}
