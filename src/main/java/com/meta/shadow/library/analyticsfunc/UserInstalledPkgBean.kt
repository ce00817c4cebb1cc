/*
 * Serializable snapshot of one installed package, holding its name, label and first install and
 * last update times, built from PackageManager data.
 */
package com.meta.shadow.library.analyticsfunc

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.Serializable

data class UserInstalledPkgBean(
    val pkgName: String,
    val appName: String,
    val installTime: Long = 0,
    val updateTime: Long = 0
) : Serializable {
    companion object {

        fun fromPackageInfo(pm: PackageManager, pi: PackageInfo): UserInstalledPkgBean {
            // The label falls back to an empty string when the package has no application info.
            val appName = pi.applicationInfo?.loadLabel(pm)?.toString() ?: ""
            val pkgName = pi.packageName
            val installTime = pi.firstInstallTime
            val updateTime = pi.lastUpdateTime
            return UserInstalledPkgBean(pkgName, appName, installTime, updateTime)
        }
    }
}
