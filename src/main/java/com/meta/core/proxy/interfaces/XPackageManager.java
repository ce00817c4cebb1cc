package com.meta.core.proxy.interfaces;

import java.util.List;

/**
 * What the engine's PackageManager answers, called through MetaCoreProxy; XPackageManagerImpl is its default form.
 */
public interface XPackageManager {
    List<String> getInstalledPackageNames();

    String getNameForUid(int uid);

    String[] getPackagesForUid(int uid);

    int getPackageUid(String pkg, int userId);

    int checkSignatures(String pkg1, String pkg2);

    String[] getDangrousPermissions(String pkg);

    boolean isVirtualAuthority(String authority);
}
