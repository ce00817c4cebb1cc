// Stand-in for the virtual-app engine's file layout (the engine itself is not rebuilt): every path lies under
// <filesDir>/virtual of the running app, named after what it holds; nothing is created but what a caller asks.
package meta.core.os;

import android.app.Application;

import java.io.File;

public class VEnvironment {
    private static File root() {
        return new File(((Application) reflectApplication()).getFilesDir(), "virtual");
    }

    private static Object reflectApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File file(String... parts) {
        File f = root();
        for (String p : parts) f = new File(f, p);
        return f;
    }

    public static void chmodPackageDictionary(File packageFile) {
        packageFile.setReadable(true, false);
    }

    public static File getAccountConfigFile() {
        return file("getAccountConfigFile");
    }

    public static File getAccountVisibilityConfigFile() {
        return file("getAccountVisibilityConfigFile");
    }

    public static File getAppBuildFile(String packageName, int userId) {
        return file("getAppBuildFile", String.valueOf(packageName), String.valueOf(userId));
    }

    public static File getAppLibDirectory(String packageName) {
        return file("getAppLibDirectory", String.valueOf(packageName));
    }

    public static File getAppLibDirectory64(String packageName) {
        return file("getAppLibDirectory64", String.valueOf(packageName));
    }

    public static File getBakPackageListFile() {
        return file("getBakPackageListFile");
    }

    public static File getBakUidListFile() {
        return file("getBakUidListFile");
    }

    public static File getBuildInfoFile() {
        return file("getBuildInfoFile");
    }

    public static File getComponentStateFile() {
        return file("getComponentStateFile");
    }

    public static File getDalvikCacheDirectory() {
        return file("getDalvikCacheDirectory");
    }

    public static File getDalvikCacheDirectory64() {
        return file("getDalvikCacheDirectory64");
    }

    public static File getDataAppDirectory() {
        return file("getDataAppDirectory");
    }

    public static File getDataAppDirectory64() {
        return file("getDataAppDirectory64");
    }

    public static File getDataAppPackageDirectory(String packageName) {
        return file("getDataAppPackageDirectory", String.valueOf(packageName));
    }

    public static File getDataAppPackageDirectory64(String packageName) {
        return file("getDataAppPackageDirectory64", String.valueOf(packageName));
    }

    public static File getDataDirectory() {
        return file("getDataDirectory");
    }

    public static File getDataDirectory64() {
        return file("getDataDirectory64");
    }

    public static File getDataUserPackageDirectory(int userId, String packageName) {
        return file("getDataUserPackageDirectory", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getDataUserPackageDirectory64(int userId, String packageName) {
        return file("getDataUserPackageDirectory64", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getDeDataUserPackageDirectory(int userId, String packageName) {
        return file("getDeDataUserPackageDirectory", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getDeDataUserPackageDirectory64(int userId, String packageName) {
        return file("getDeDataUserPackageDirectory64", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getDeviceInfoFile() {
        return file("getDeviceInfoFile");
    }

    public static File getFrameworkDirectory32() {
        return file("getFrameworkDirectory32");
    }

    public static File getFrameworkDirectory32(String fileName) {
        return file("getFrameworkDirectory32", String.valueOf(fileName));
    }

    public static File getFrameworkFile32(String fileName) {
        return file("getFrameworkFile32", String.valueOf(fileName));
    }

    public static File getJobConfigFile() {
        return file("getJobConfigFile");
    }

    public static File getNativeCacheDir(boolean create) {
        File f = file("getNativeCacheDir");
        if (create) f.mkdirs();
        return f;
    }

    public static File getOdexFile(String packageName) {
        return file("getOdexFile", String.valueOf(packageName));
    }

    public static File getOdexFile64(String packageName) {
        return file("getOdexFile64", String.valueOf(packageName));
    }

    public static File getOptimizedFrameworkFile32(String fileName) {
        return file("getOptimizedFrameworkFile32", String.valueOf(fileName));
    }

    public static File getPackageCacheFile(String packageName) {
        return file("getPackageCacheFile", String.valueOf(packageName));
    }

    public static File getPackageInstallerStageDir() {
        return file("getPackageInstallerStageDir");
    }

    public static File getPackageListFile() {
        return file("getPackageListFile");
    }

    public static File getPackageResourcePath(String packageName) {
        return file("getPackageResourcePath", String.valueOf(packageName));
    }

    public static File getPackageResourcePath64(String packageName) {
        return file("getPackageResourcePath64", String.valueOf(packageName));
    }

    public static File getProcDirectory() {
        return file("getProcDirectory");
    }

    public static File getProcDirectory64() {
        return file("getProcDirectory64");
    }

    public static File getSettingRuleFile() {
        return file("getSettingRuleFile");
    }

    public static File getSignatureFile(String packageName) {
        return file("getSignatureFile", String.valueOf(packageName));
    }

    public static File getSyncDirectory() {
        return file("getSyncDirectory");
    }

    public static File getSystemBuildFile(int userId) {
        return file("getSystemBuildFile", String.valueOf(userId));
    }

    public static File getSystemDirectory(int userId) {
        return file("getSystemDirectory", String.valueOf(userId));
    }

    public static File getSystemDirectory64(int userId) {
        return file("getSystemDirectory64", String.valueOf(userId));
    }

    public static File getSystemSecureDirectory() {
        return file("getSystemSecureDirectory");
    }

    public static File getUidListFile() {
        return file("getUidListFile");
    }

    public static File getUserAppLibDirectory(int userId, String packageName) {
        return file("getUserAppLibDirectory", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getUserAppLibDirectory64(int userId, String packageName) {
        return file("getUserAppLibDirectory64", String.valueOf(userId), String.valueOf(packageName));
    }

    public static File getUserDataDirectory(int userId) {
        return file("getUserDataDirectory", String.valueOf(userId));
    }

    public static File getUserDataDirectory64(int userId) {
        return file("getUserDataDirectory64", String.valueOf(userId));
    }

    public static File getUserDeDataDirectory(int userId) {
        return file("getUserDeDataDirectory", String.valueOf(userId));
    }

    public static File getUserDeDataDirectory64(int userId) {
        return file("getUserDeDataDirectory64", String.valueOf(userId));
    }

    public static File getUserDeSystemDirectory() {
        return file("getUserDeSystemDirectory");
    }

    public static File getUserSystemDirectory() {
        return file("getUserSystemDirectory");
    }

    public static File getUserSystemDirectory(int userId) {
        return file("getUserSystemDirectory", String.valueOf(userId));
    }

    public static File getVSConfigFile() {
        return file("getVSConfigFile");
    }

    public static File getVirtualLocationFile() {
        return file("getVirtualLocationFile");
    }

    public static File getWifiMacFile(int userId, boolean create) {
        File f = file("getWifiMacFile", String.valueOf(userId));
        if (create) f.mkdirs();
        return f;
    }

    public static void systemReady() {
        root().mkdirs();
    }

}
