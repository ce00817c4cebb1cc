/*
 * Implements XInstallManager with fixed results: the redirected IO path is null, every package and
 * signature set is rejected, and dex2oat reports false without compiling anything.
 */
package com.meta.core.proxy.impl;

import android.content.pm.Signature;

import com.meta.core.proxy.interfaces.XInstallManager;

public class XInstallManagerImpl implements XInstallManager {

    @Override
    public String appendPackageForXRedirectIO(String path, String pkg) {
        return null;
    }

    @Override
    public boolean accept(String pkg, Signature[] pkgInfo) {
        return false;
    }

    @Override
    public void disableLocalDex2OatRedirect() {

    }

    @Override
    public boolean dex2oat(String dexPath, String oatPath, boolean force) {
        return false;
    }
}
