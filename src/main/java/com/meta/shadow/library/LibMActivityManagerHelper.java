/*
 * Brings a package to the foreground through the MetaCore proxy and reports success as a boolean;
 * failures never propagate.
 */
package com.meta.shadow.library;

import android.content.Intent;

import com.meta.core.proxy.MetaCoreProxy;
import com.meta.core.proxy.interfaces.XActivityManager;
import com.meta.core.proxy.interfaces.XMetaCore;

public class LibMActivityManagerHelper {
    /**
     * An active app is resumed through the core. An installed but inactive app is started from its
     * launch intent, and a startActivity result of 0 counts as success. A missing core, an
     * uninstalled package, a nonzero result or any Throwable, including one from a null activity
     * manager, returns false.
     */
    public static boolean gotoPlayGameActivity(String packageName) {
        try {
            XMetaCore xMetaCore = MetaCoreProxy.INSTANCE.getIMetaCoreProxy().getOrNull();
            if (xMetaCore != null) {
                if (xMetaCore.isAppActive(packageName)) {
                    return xMetaCore.resumeOrLaunchApp(packageName);
                } else {
                    if (xMetaCore.isAppInstalled(packageName)) {
                        Intent startIntent = xMetaCore.getLaunchIntent(packageName, 0);
                        XActivityManager activityManager = MetaCoreProxy.INSTANCE.getIMActivityManagerProxy().getOrNull();
                        int result = activityManager.startActivity(startIntent, 0);
                        if (result == 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike gotoPlayGameActivity, it never starts an inactive app; it returns false instead.
     */
    public static boolean resumeGame(String packageName) {
        try {
            XMetaCore xMetaCore = MetaCoreProxy.INSTANCE.getIMetaCoreProxy().getOrNull();
            if (xMetaCore != null && xMetaCore.isAppActive(packageName)) {
                return xMetaCore.resumeOrLaunchApp(packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
