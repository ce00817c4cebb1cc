/*
 * Gives instance-method access to VEnvironment's path lookups and two setup calls through a
 * singleton that getInstance returns only after SafeHelper reports completion. Every method is a
 * one-line forward with the same arguments and return value, so File results, nulls and exceptions
 * come straight from VEnvironment. Many lookups come in pairs, a plain and a 64-suffixed variant
 * taking identical parameters. The wrapper keeps no state and caches no paths, so each call asks
 * VEnvironment again.
 */
package com.meta.core.proxy.classes;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import java.io.File;

import meta.core.os.VEnvironment;

public class XVEnvironment {
    private XVEnvironment() {

    }

    /**
     * Forwards with no guard against repeat calls; this wrapper records nothing about whether it
     * already ran.
     */
    public void systemReady() {
        VEnvironment.systemReady();
    }

    /**
     * The file is passed as given; no existence or null check happens here.
     */
    public void chmodPackageDictionary(File packageFile) {
        VEnvironment.chmodPackageDictionary(packageFile);
    }

    public File getProcDirectory() {
        return VEnvironment.getProcDirectory();
    }

    public File getProcDirectory64() {
        return VEnvironment.getProcDirectory64();
    }

    /**
     * Parameter order is userId then packageName, as in the DE and lib variants below;
     * getAppBuildFile reverses it.
     */
    public File getDataUserPackageDirectory(int userId, String packageName) {
        return VEnvironment.getDataUserPackageDirectory(userId, packageName);
    }

    public File getDataUserPackageDirectory64(int userId, String packageName) {
        return VEnvironment.getDataUserPackageDirectory64(userId, packageName);
    }

    public File getDeDataUserPackageDirectory(int userId, String packageName) {
        return VEnvironment.getDeDataUserPackageDirectory(userId, packageName);
    }

    public File getDeDataUserPackageDirectory64(int userId, String packageName) {
        return VEnvironment.getDeDataUserPackageDirectory64(userId, packageName);
    }

    public File getPackageResourcePath(String packageName) {
        return VEnvironment.getPackageResourcePath(packageName);
    }

    public File getPackageResourcePath64(String packageName) {
        return VEnvironment.getPackageResourcePath64(packageName);
    }

    public File getDataAppDirectory() {
        return VEnvironment.getDataAppDirectory();
    }

    public File getDataAppDirectory64() {
        return VEnvironment.getDataAppDirectory64();
    }

    /**
     * Primary and backup uid list paths are separate lookups; this class does not link or compare
     * the two.
     */
    public File getUidListFile() {
        return VEnvironment.getUidListFile();
    }

    public File getBakUidListFile() {
        return VEnvironment.getBakUidListFile();
    }

    public File getAccountConfigFile() {
        return VEnvironment.getAccountConfigFile();
    }

    public File getComponentStateFile() {
        return VEnvironment.getComponentStateFile();
    }

    public File getSyncDirectory() {
        return VEnvironment.getSyncDirectory();
    }

    public File getAccountVisibilityConfigFile() {
        return VEnvironment.getAccountVisibilityConfigFile();
    }

    public File getVirtualLocationFile() {
        return VEnvironment.getVirtualLocationFile();
    }

    public File getDeviceInfoFile() {
        return VEnvironment.getDeviceInfoFile();
    }

    public File getSettingRuleFile() {
        return VEnvironment.getSettingRuleFile();
    }

    public File getBuildInfoFile() {
        return VEnvironment.getBuildInfoFile();
    }

    /**
     * Like the uid list pair, the package list and its backup are fetched independently by
     * separate calls.
     */
    public File getPackageListFile() {
        return VEnvironment.getPackageListFile();
    }

    public File getVSConfigFile() {
        return VEnvironment.getVSConfigFile();
    }

    public File getBakPackageListFile() {
        return VEnvironment.getBakPackageListFile();
    }

    public File getJobConfigFile() {
        return VEnvironment.getJobConfigFile();
    }

    public File getDalvikCacheDirectory() {
        return VEnvironment.getDalvikCacheDirectory();
    }

    public File getDalvikCacheDirectory64() {
        return VEnvironment.getDalvikCacheDirectory64();
    }

    /**
     * packageName is forwarded unchecked; a null or unknown name gets whatever VEnvironment
     * returns or throws.
     */
    public File getOdexFile(String packageName) {
        return VEnvironment.getOdexFile(packageName);
    }

    public File getOdexFile64(String packageName) {
        return VEnvironment.getOdexFile64(packageName);
    }

    public File getDataAppPackageDirectory(String packageName) {
        return VEnvironment.getDataAppPackageDirectory(packageName);
    }

    public File getDataAppPackageDirectory64(String packageName) {
        return VEnvironment.getDataAppPackageDirectory64(packageName);
    }

    public File getAppLibDirectory(String packageName) {
        return VEnvironment.getAppLibDirectory(packageName);
    }

    public File getAppLibDirectory64(String packageName) {
        return VEnvironment.getAppLibDirectory64(packageName);
    }

    public File getUserAppLibDirectory(int userId, String packageName) {
        return VEnvironment.getUserAppLibDirectory(userId, packageName);
    }

    public File getUserAppLibDirectory64(int userId, String packageName) {
        return VEnvironment.getUserAppLibDirectory64(userId, packageName);
    }

    public File getPackageCacheFile(String packageName) {
        return VEnvironment.getPackageCacheFile(packageName);
    }

    public File getSignatureFile(String packageName) {
        return VEnvironment.getSignatureFile(packageName);
    }

    /**
     * No-argument overload; the String overload below forwards fileName to a different
     * VEnvironment overload rather than building on this result.
     */
    public File getFrameworkDirectory32() {
        return VEnvironment.getFrameworkDirectory32();
    }

    public File getFrameworkDirectory32(String fileName) {
        return VEnvironment.getFrameworkDirectory32(fileName);
    }

    /**
     * Takes the same fileName as getFrameworkFile32 but forwards to a separate VEnvironment
     * method, so the two may yield different paths.
     */
    public File getOptimizedFrameworkFile32(String fileName) {
        return VEnvironment.getOptimizedFrameworkFile32(fileName);
    }

    public File getFrameworkFile32(String fileName) {
        return VEnvironment.getFrameworkFile32(fileName);
    }

    /**
     * The no-argument and int overloads of getUserSystemDirectory map to matching VEnvironment
     * overloads; this class supplies no default userId.
     */
    public File getUserSystemDirectory() {
        return VEnvironment.getUserSystemDirectory();
    }

    public File getUserDeSystemDirectory() {
        return VEnvironment.getUserDeSystemDirectory();
    }

    public File getUserSystemDirectory(int userId) {
        return VEnvironment.getUserSystemDirectory(userId);
    }

    public File getUserDataDirectory(int userId) {
        return VEnvironment.getUserDataDirectory(userId);
    }

    public File getUserDeDataDirectory(int userId) {
        return VEnvironment.getUserDeDataDirectory(userId);
    }

    public File getUserDataDirectory64(int userId) {
        return VEnvironment.getUserDataDirectory64(userId);
    }

    public File getUserDeDataDirectory64(int userId) {
        return VEnvironment.getUserDeDataDirectory64(userId);
    }

    public File getSystemDirectory(int userId) {
        return VEnvironment.getSystemDirectory(userId);
    }

    public File getSystemDirectory64(int userId) {
        return VEnvironment.getSystemDirectory64(userId);
    }

    public File getSystemBuildFile(int userId) {
        return VEnvironment.getSystemBuildFile(userId);
    }

    /**
     * Reversed order: packageName first, then userId, unlike getDataUserPackageDirectory; swapping
     * the arguments will not compile only because the types differ.
     */
    public File getAppBuildFile(String packageName, int userId) {
        return VEnvironment.getAppBuildFile(packageName, userId);
    }

    /**
     * create is passed straight through; whether anything is made on disk is decided inside
     * VEnvironment.
     */
    public File getWifiMacFile(int userId, boolean create) {
        return VEnvironment.getWifiMacFile(userId, create);
    }

    public File getDataDirectory() {
        return VEnvironment.getDataDirectory();
    }

    public File getDataDirectory64() {
        return VEnvironment.getDataDirectory64();
    }

    public File getSystemSecureDirectory() {
        return VEnvironment.getSystemSecureDirectory();
    }

    public File getPackageInstallerStageDir() {
        return VEnvironment.getPackageInstallerStageDir();
    }

    /**
     * As with getWifiMacFile, the create flag is forwarded unchanged and not interpreted here.
     */
    public File getNativeCacheDir(boolean create) {
        return VEnvironment.getNativeCacheDir(create);
    }

    /**
     * Returns failure while SafeHelper is incomplete; after that, every call wraps the same
     * instance in a success result.
     */
    public static CoreResult<XVEnvironment> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete())
            return CoreResult.Companion.failure();
        return CoreResult.Companion.success(Holder.instance);
    }

    /**
     * Holder initialises on first access to instance, so no XVEnvironment exists until a call
     * passes the readiness check.
     */
    private static class Holder {
        private static XVEnvironment instance = new XVEnvironment();
    }
}
