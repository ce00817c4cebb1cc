/*
 * Exposes the APK hash lookup as static calls that check the SafeHelper completion flag first.
 * While the flag is false they return a failure result; otherwise they wrap ApkParser's hash in a
 * success result.
 */
package com.meta.core.proxy.classes.test;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.ApkParser;

import java.io.File;

public class XApkParser1 {

    private XApkParser1() {

    }

    public static CoreResult<String> getApkHash0(String apkPath) {
        // The flag is read again on every call, so a call made after it turns true succeeds even
        // if an earlier one failed.
        if (!SafeHelper.INSTANCE.getComplete()) {
            return CoreResult.Companion.failure();
        }
        return CoreResult.Companion.success(ApkParser.getApkHash(apkPath));
    }

    public static CoreResult<String> getApkHash0(File apkFile) {
        if (!SafeHelper.INSTANCE.getComplete()) {
            return CoreResult.Companion.failure();
        }
        return CoreResult.Companion.success(ApkParser.getApkHash(apkFile));
    }

    /**
     * Reads the flag and discards the value, so nothing reaches the caller.
     */
    public static void test() {
        SafeHelper.INSTANCE.getComplete();
    }
}
