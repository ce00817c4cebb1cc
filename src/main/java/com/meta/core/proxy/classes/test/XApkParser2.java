/*
 * Hands out one shared instance, wrapped in a success result only once the SafeHelper flag is
 * true; both hash calls delegate straight to ApkParser.
 */
package com.meta.core.proxy.classes.test;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.ApkParser;

import java.io.File;

public class XApkParser2 {

    private XApkParser2() {

    }

    public String getApkHash(String apkPath) {
        return ApkParser.getApkHash(apkPath);
    }

    /**
     * Being static, this overload can be called without getInstance and so skips the flag check.
     */
    public static String getApkHash(File apkFile) {
        return ApkParser.getApkHash(apkFile);
    }

    /**
     * The JVM creates the instance once, thread-safely, when Holder.instance is first read, which
     * only happens after getInstance passes the flag check.
     */
    private static class Holder {
        private static XApkParser2 instance = new XApkParser2();
    }

    public static CoreResult<XApkParser2> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete()) {
            return CoreResult.Companion.failure();
        }
        return CoreResult.Companion.success(Holder.instance);
    }
}
