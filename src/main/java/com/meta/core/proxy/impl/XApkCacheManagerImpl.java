/*
 * Implements XApkCacheManager with no state: scanning, adding and clearing do nothing, and both
 * path lookups return null for any package or path.
 */
package com.meta.core.proxy.impl;

import com.meta.core.proxy.interfaces.XApkCacheManager;

public class XApkCacheManagerImpl implements XApkCacheManager {
    @Override
    public void showInfo() {

    }

    @Override
    public void scanApps() {

    }

    @Override
    public String getApkPath(String apkPathOrPkg) {
        return null;
    }

    @Override
    public String getApkPathFromSystem(String pkg) {
        return null;
    }

    @Override
    public void addApk(String apkPath) {

    }

    @Override
    public void clear() {

    }
}
