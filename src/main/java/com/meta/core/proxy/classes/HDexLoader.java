/*
 * Static forwarders that hand dex handling and class-loader merging straight to DexLoader, with no
 * readiness check before either call.
 */
package com.meta.core.proxy.classes;

import com.meta.loader.DexLoader;

import dalvik.system.BaseDexClassLoader;

import java.io.File;

public class HDexLoader {
    public static void handleStrangeStats_prof_prof(File file) {
        DexLoader.handleStrangeStats_prof_prof(file);
    }

    public static boolean merge(BaseDexClassLoader loader, BaseDexClassLoader otherLoader) {
        return DexLoader.merge(loader, otherLoader);
    }
}
