/*
 * Implements XPackageManager with fixed answers: name and uid lookups give null or 0, array
 * lookups give new empty arrays, and isVirtualAuthority is false for every authority.
 */
package com.meta.core.proxy.impl;

import com.meta.core.proxy.interfaces.XPackageManager;

import java.util.List;

public class XPackageManagerImpl implements XPackageManager {
    @Override
    public List<String> getInstalledPackageNames() {
        return null;
    }

    @Override
    public String getNameForUid(int uid) {
        return null;
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        return new String[0];
    }

    @Override
    public int getPackageUid(String pkg, int userId) {
        return 0;
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        // Returns 0 for any two package names without reading either one.
        return 0;
    }

    @Override
    public String[] getDangrousPermissions(String pkg) {
        return new String[0];
    }

    @Override
    public boolean isVirtualAuthority(String authority) {
        return false;
    }
}
