/*
 * Contract for computing an APK hash from either a path string or a File.
 */
package com.meta.core.proxy.classes.test;

import java.io.File;

public interface XApkParser3 {
    String getApkHash(String apkPath);
    String getApkHash(File apkFile);
}
