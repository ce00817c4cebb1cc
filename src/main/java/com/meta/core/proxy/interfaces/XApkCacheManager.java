package com.meta.core.proxy.interfaces;

/**
 * What the engine's ApkCacheManager answers, called through MetaCoreProxy; XApkCacheManagerImpl is its default form.
 */
public interface XApkCacheManager {
    void showInfo();

    void scanApps();

    String getApkPath(String apkPathOrPkg);

    String getApkPathFromSystem(String pkg);

    void addApk(String apkPath);

    void clear();
}
