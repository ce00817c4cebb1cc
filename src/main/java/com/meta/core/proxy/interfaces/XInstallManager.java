package com.meta.core.proxy.interfaces;

import android.content.pm.Signature;

/**
 * What the engine's InstallManager answers, called through MetaCoreProxy; XInstallManagerImpl is its default form.
 */
public interface XInstallManager {
    String appendPackageForXRedirectIO(String path, String pkg);

    boolean accept(String pkg, Signature[] pkgInfo);

    void disableLocalDex2OatRedirect();

    boolean dex2oat(String dexPath, String oatPath, boolean force);
}
