/*
 * Opens a crash details screen that lives in a separate helper package and passes the crash fields
 * to it as intent extras. showCrashPage first asks canShowCrashDetail whether that package is
 * installed, and does nothing when it is not. Any error during launch is printed and swallowed, so
 * the caller's crash handling goes on.
 */
package com.meta.shadow.library.exceptions

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Process
import com.meta.shadow.library.config.LibBuildConfig

object CrashShowUtil {

    fun showCrashPage(
        application: Application,
        crashType: Int,
        errorType: String,
        errorMessage: String,
        errorStack: String
    ) {
        if (!canShowCrashDetail(application)) {
            return
        }
        try {
            // Maps the handler's crash code to a label. Any code other than the two known
            // constants gets the fallback label.
            val crashStr = when (crashType) {
                ExceptionHandler.HOST_JAVA_CRASH -> {
                    "JAVA_CRASH"
                }

                ExceptionHandler.PLUGIN_JAVA_CRASH -> {
                    "PluginCrash"
                }

                else -> {
                    "unknow"
                }
            }

            val intent = Intent()
            intent.setComponent(
                ComponentName(
                    "com.meta.debughelper",
                    "com.meta.debughelper.ui.CrashActivity"
                )
            )
            intent.putExtra("packageName", LibBuildConfig.APPLICATION_ID)
            intent.putExtra("threadName", Thread.currentThread().name);
            intent.putExtra("crashType", crashStr);
            intent.putExtra("errorType", errorType);
            intent.putExtra("errorMessage", errorMessage);
            intent.putExtra("errorStack", errorStack);
            intent.putExtra("processId", "" + Process.myPid());
            // Needed because the activity is started from an Application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
        } catch (ex:Throwable) {
            ex.printStackTrace()
        }
    }

    private fun canShowCrashDetail(application: Application): Boolean {
        // A failed lookup, such as when the package is not installed, leaves packageInfo null, so
        // the result is false. A found package gives true.
        var islibExist: Boolean = true;
        var packageInfo: PackageInfo? = null;
        try {
            packageInfo = application.packageManager
                .getPackageInfo("com.meta.debughelper", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (packageInfo == null) {
            islibExist = false
        }
        return islibExist
    }

}
