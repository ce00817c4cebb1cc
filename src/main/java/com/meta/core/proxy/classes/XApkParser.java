/*
 * Gates APK hashing behind SafeHelper readiness: getInstance hands out one lazily built instance
 * whose getApkHash overloads forward to the matching ApkParser overload.
 */
package com.meta.core.proxy.classes;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.ApkParser;

import java.io.File;

public class XApkParser {
    private XApkParser() {
    }

    public String getApkHash(String localPath) {
        return ApkParser.getApkHash(localPath);
    }

    public String getApkHash(File file) {
        return ApkParser.getApkHash(file);
    }

    public static CoreResult<XApkParser> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete())
            return CoreResult.Companion.failure();
        return CoreResult.Companion.success(Holder.instance);
    }

    /**
     * Holder is loaded only on first access to instance, which happens after the readiness check
     * has passed.
     */
    private static class Holder {
        private static XApkParser instance = new XApkParser();
    }
}
