/*
 * Implements XApkParser3 by passing each argument straight to ApkParser, with no SafeHelper check
 * and no result wrapping.
 */
package com.meta.core.proxy.classes.test;

import core.export.direct.ApkParser;

import java.io.File;

public class XApkParser3Impl implements XApkParser3 {
    @Override
    public String getApkHash(String apkPath) {
        return ApkParser.getApkHash(apkPath);
    }

    @Override
    public String getApkHash(File apkFile) {
        return ApkParser.getApkHash(apkFile);
    }
}
