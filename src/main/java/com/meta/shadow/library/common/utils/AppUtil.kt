/*
 * Reads this app's own version name and version code from the PackageManager. If the package
 * lookup throws NameNotFoundException, it returns an empty name or code 0.
 */
package com.meta.shadow.library.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AppUtil {
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): Long {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 the long code also carries the major version in its upper 32 bits. Older
            // releases only have the int code, which is widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }
}
