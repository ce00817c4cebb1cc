/*
 * Implements XMetaCore with no engine behind it. Boolean queries answer false, object queries
 * answer null, numeric queries answer 0, and getGids answers an empty array. Setters, installs,
 * kills and lifecycle calls such as startup and waitForEngine return at once. No field holds
 * state, so a value passed to a setter never reaches the matching getter, and the calls may come
 * in any order.
 */
package com.meta.core.proxy.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meta.core.proxy.interfaces.XMetaCore;
import com.meta.core.proxy.interfaces.bridge.XBridgeCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class XMetaCoreImpl implements XMetaCore {
    @Override
    public boolean is64BitEngine() {
        return false;
    }

    @Override
    public boolean is64bitHelperProcess() {
        return false;
    }

    @Override
    public boolean is64BitEngineInstalled() {
        return false;
    }

    @Override
    public Context getContext() {
        // Null for every caller, so dereferencing the returned context throws
        // NullPointerException.
        return null;
    }

    @Override
    public String version() {
        // Null rather than an empty string.
        return null;
    }

    @Override
    public void startup(Context context) throws Throwable {

    }

    @Override
    public void setPackageHidden(int userId, String pkg, boolean hidden) {

    }

    @Override
    public void setHookEnable(boolean enable) {

    }

    @Override
    public void setWechatShareGuide(boolean wechatShareGuide) {

    }

    /**
     * Stays false even after setWechatShareGuide(true), because the setter stores nothing.
     */
    @Override
    public boolean getWechatShareGuide() {
        return false;
    }

    @Override
    public void setAppLogger(Method appLogger) {

    }

    /**
     * The content is dropped, since setAppLogger keeps no Method to invoke.
     */
    @Override
    public void callAppLogger(String content) {

    }

    @Override
    public void installPostProcess(File apkFile, String pkg) {

    }

    @Override
    public boolean addComponentDelegate(XBridgeCallback delegate) {
        // Answers false for any delegate, and the delegate is not kept.
        return false;
    }

    @Override
    public void setDefaultComponentDelegate() {

    }

    @Override
    public boolean isIORelocateWork() {
        return false;
    }

    @Override
    public boolean isChildProcess() {
        return false;
    }

    @Override
    public boolean isAppInstalled(String pkg) {
        // The argument is never read, so every package name, null included, gives false.
        return false;
    }

    @Override
    public boolean isAppInstalledAsUser(int userId, String pkg) {
        return false;
    }

    @Override
    public boolean isOutsideInstalled(String pkg) {
        return false;
    }

    @Override
    public boolean uninstallPackage(String pkg) {
        // False for any package, and nothing is removed.
        return false;
    }

    @Override
    public void uninstallOrDelete(String pkg) {

    }

    @Override
    public boolean uninstallPackageAsUser(String pkg, int userId) {
        return false;
    }

    @Override
    public void uninstallPackageCompletely(String pkg) {

    }

    @Override
    public boolean resumeOrLaunchApp(String pkg) {
        // False for any package, and nothing is launched.
        return false;
    }

    @Override
    public void killApp(String pkg, int userId) {

    }

    @Override
    public void killAllApps() {

    }

    @Override
    public boolean isRun64BitProcess(String pkgName) {
        return false;
    }

    @Override
    public boolean cleanPackageData(String pkg, int userId) {
        return false;
    }

    @Override
    public String getProcessName() {
        return null;
    }

    @Override
    public boolean isAppRunning(String pkg, int userId, boolean clientOnly) {
        return false;
    }

    @Override
    public boolean isAppAlive(String pkg) {
        return false;
    }

    @Override
    public boolean isAppActive(String pkg) {
        return false;
    }

    /**
     * Returns at once, because there is nothing to wait on.
     */
    @Override
    public void waitForEngine() {

    }

    @Override
    public void installSilence(String pkg, String path) {

    }

    @Override
    public String getHostPkg() {
        return null;
    }

    @Override
    public int[] getGids() {
        // Returns a new empty array on each call rather than null, so callers can loop over it
        // directly.
        return new int[0];
    }

    @Override
    public int myUid() {
        // Both this and myUserId give 0, as do getUserCategory and getTargetSdkVersion.
        return 0;
    }

    @Override
    public int myUserId() {
        return 0;
    }

    @Override
    public List<String> getInstalledAppPackageNames() {
        // Null rather than an empty list, while getInstalledAppCount reports 0, so code that loops
        // over the names needs a null check.
        return null;
    }

    @Override
    public int getInstalledAppCount() {
        return 0;
    }

    @Override
    public void supportGMS() {

    }

    @Override
    public ClassLoader getPluginClassLoader(Context ctx) {
        // Null for any context, so no plugin classes can be loaded through it.
        return null;
    }

    @Override
    public boolean createShortcut(int userId, String pkg, Intent splash, XBridgeCallback shortcutIcon) {
        // Both createShortcut overloads answer false and never invoke the shortcutIcon callback.
        return false;
    }

    @Override
    public boolean createShortcut(int userId, String pkg, XBridgeCallback shortcutIcon) {
        return false;
    }

    @Override
    public boolean removeShortcut(int userId, String pkg, Intent splash, XBridgeCallback shortcutIcon) {
        return false;
    }

    /**
     * The userSelected callback is never invoked, so no answer reaches the caller through it; the
     * four-argument overload behaves the same.
     */
    @Override
    public void prepareApp(Intent intent, XBridgeCallback userSelected, int userId) {

    }

    @Override
    public void prepareApp(Intent intent, XBridgeCallback userSelected, int userId, boolean isSupport) {

    }

    /**
     * The result callback is never invoked.
     */
    @Override
    public void prepareAppFromAssets(String apkName, String pkg, boolean supportGP, XBridgeCallback result) {

    }

    @Override
    public void prepareWxQQ(int userId) {

    }

    @Override
    public String getEngineProcessName() {
        return null;
    }

    @Override
    public String getMainProcessName() {
        return null;
    }

    @Override
    public boolean isEngineLaunched() {
        // This and isMainProcess, isServerProcess and isVAppProcess all answer false, so a process
        // sorted by these checks matches none of them.
        return false;
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public boolean isServerProcess() {
        return false;
    }

    @Override
    public boolean isVAppProcess() {
        return false;
    }

    @Override
    public boolean isOutsidePackageVisible(String callingPkg) {
        // This and isOutsidePackageInvisible both answer false for the same package, so the two
        // are not opposites here.
        return false;
    }

    @Override
    public boolean isOutsidePackageInvisible(String callingPkg) {
        return false;
    }

    @Override
    public boolean isPackageLaunchable(String pkg) {
        return false;
    }

    @Override
    public boolean isPackageLaunched(int userId, String pkg) {
        return false;
    }

    @Override
    public Intent getLaunchIntent(String pkg, int userId) {
        // Null for every package and user.
        return null;
    }

    @Override
    public File getPreUpdateDirectory(String pkg) {
        // Every pre-update getter below returns null instead of a File for any package, so calling
        // exists() or mkdirs() on the result throws NullPointerException.
        return null;
    }

    @Override
    public File getPreUpdatePrivateDirectory(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateCacheFile(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateOatFile(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateBaseFile(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateLibDirectory(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateSignatureFile(String pkg) {
        return null;
    }

    @Override
    public File getPreUpdateFinishFile(String pkg) {
        return null;
    }

    @Override
    public boolean isStreamingApk(String apkFile) {
        return false;
    }

    @Override
    public void initialize() {

    }

    @Override
    public boolean isKeepOriginDeviceInfo() {
        // Stays false whatever setKeepOriginDeviceInfo was given.
        return false;
    }

    @Override
    public void setKeepOriginDeviceInfo(boolean setKeepOriginDeviceInfo) {

    }

    @Override
    public int getUidForSharedUser(String sharedUserId) {
        // Gives 0 for any shared user id, null included.
        return 0;
    }

    @Override
    public void uninstallAll() {

    }

    @Override
    public void uninstallAll(boolean clearData) {

    }

    /**
     * Accepts any number of names, none included, and ignores them all.
     */
    @Override
    public void setRedirectShare(String... share) {

    }

    @Override
    public void enableUL() {

    }

    @Override
    public void setLabelPrefix(String prefix) {

    }

    @Override
    public boolean isSystemApp() {
        return false;
    }

    @Override
    public void uninstallUseless(int userId) {

    }

    @Override
    public void reportP(int level) {

    }

    @Override
    public int getUserCategory() {
        return 0;
    }

    @Override
    public void initUrl(Intent intent) {

    }

    @Override
    public List<String> getVisibleOutsidePackages() {
        // Null even after addVisibleOutsidePackage, because that call stores nothing.
        return null;
    }

    @Override
    public void addVisibleOutsidePackage(String pkg) {

    }

    @Override
    public void removeVisibleOutsidePackage(String pkg) {

    }

    @Override
    public boolean isStartup() {
        // False even after startup or waitStartup has returned.
        return false;
    }

    @Override
    public void setUserCategoryCapacity(int capacity) {

    }

    @Override
    public int getTargetSdkVersion() {
        return 0;
    }

    @Override
    public void uninstallOrDelete(String pkg, boolean isDelete) {

    }

    @Override
    public void addSpecialPackage(String pkg) {

    }

    @Override
    public void disableInternalGStore() {

    }

    @Override
    public void startEngine() {

    }

    @Override
    public void waitStartup() {

    }

    @Override
    public List<String> getRequestPermissions(String pkg) {
        // Null rather than an empty list for every package.
        return null;
    }

    /**
     * The Application passed in is neither stored nor used.
     */
    @Override
    public void onMetaAppCreate(Application realApplication) {

    }

    @Override
    public boolean isULProcess() {
        return false;
    }

    @Override
    public boolean isInternalGStoreDisabled() {
        // Stays false after disableInternalGStore, since that call records nothing.
        return false;
    }
}
