/*
 * Lists what the SDK can ask of the engine core through MetaCoreProxy: start-up and readiness,
 * which process the code runs in, installing, launching, killing and uninstalling virtual apps per
 * user, shortcuts, the pre-update file layout of a package, and visibility of packages installed
 * outside the engine. Callbacks reach the engine as XBridgeCallback objects, called with a message
 * name and arguments. sendBroadcast is the only member with a default body, which does nothing, so
 * implementing classes need not define it.
 */
package com.meta.core.proxy.interfaces;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.meta.core.proxy.interfaces.bridge.XBridgeCallback;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * What the engine's MetaCore answers, called through MetaCoreProxy; XMetaCoreImpl is its default form.
 */
public interface XMetaCore {
    boolean is64BitEngine();

    boolean is64bitHelperProcess();

    boolean is64BitEngineInstalled();

    Context getContext();

    String version();

    /**
     * Declared to throw Throwable, so a caller has to handle any start-up failure, errors as well
     * as exceptions.
     */
    void startup(Context context) throws Throwable;

    void setPackageHidden(int userId, String pkg, boolean hidden);

    void setHookEnable(boolean enable);

    void setWechatShareGuide(boolean wechatShareGuide);

    boolean getWechatShareGuide();

    void setAppLogger(Method appLogger);

    void callAppLogger(String content);

    void installPostProcess(File apkFile, String pkg);

    boolean addComponentDelegate(XBridgeCallback delegate);

    void setDefaultComponentDelegate();

    boolean isIORelocateWork();

    boolean isChildProcess();

    boolean isAppInstalled(String pkg);

    boolean isAppInstalledAsUser(int userId, String pkg);

    boolean isOutsideInstalled(String pkg);

    boolean uninstallPackage(String pkg);

    void uninstallOrDelete(String pkg);

    boolean uninstallPackageAsUser(String pkg, int userId);

    void uninstallPackageCompletely(String pkg);

    boolean resumeOrLaunchApp(String pkg);

    void killApp(String pkg, int userId);

    void killAllApps();

    boolean isRun64BitProcess(String pkgName);

    boolean cleanPackageData(String pkg, int userId);

    String getProcessName();

    boolean isAppRunning(String pkg, int userId, boolean clientOnly);

    boolean isAppAlive(String pkg);

    boolean isAppActive(String pkg);

    void waitForEngine();

    void installSilence(String pkg, String path);

    String getHostPkg();

    int[] getGids();

    int myUid();

    int myUserId();

    List<String> getInstalledAppPackageNames();

    int getInstalledAppCount();

    void supportGMS();

    ClassLoader getPluginClassLoader(Context ctx);

    /**
     * The two createShortcut forms differ only by the splash intent. Both hand over the icon as a
     * callback rather than as a value.
     */
    boolean createShortcut(int userId, String pkg, Intent splash, XBridgeCallback shortcutIcon);

    boolean createShortcut(int userId, String pkg, XBridgeCallback shortcutIcon);

    boolean removeShortcut(int userId, String pkg, Intent splash, XBridgeCallback shortcutIcon);

    void prepareApp(Intent intent, XBridgeCallback userSelected, int userId);

    void prepareApp(Intent intent, XBridgeCallback userSelected, int userId, boolean isSupport);

    void prepareAppFromAssets(String apkName, String pkg, boolean supportGP, XBridgeCallback result);

    void prepareWxQQ(int userId);

    String getEngineProcessName();

    String getMainProcessName();

    boolean isEngineLaunched();

    boolean isMainProcess();

    boolean isServerProcess();

    boolean isVAppProcess();

    boolean isOutsidePackageVisible(String callingPkg);

    boolean isOutsidePackageInvisible(String callingPkg);

    boolean isPackageLaunchable(String pkg);

    boolean isPackageLaunched(int userId, String pkg);

    Intent getLaunchIntent(String pkg, int userId);

    /**
     * The eight getPreUpdate methods each map one package name to a single File of that package's
     * pre-update layout.
     */
    File getPreUpdateDirectory(String pkg);

    File getPreUpdatePrivateDirectory(String pkg);

    File getPreUpdateCacheFile(String pkg);

    File getPreUpdateOatFile(String pkg);

    File getPreUpdateBaseFile(String pkg);

    File getPreUpdateLibDirectory(String pkg);

    File getPreUpdateSignatureFile(String pkg);

    File getPreUpdateFinishFile(String pkg);

    boolean isStreamingApk(String apkFile);

    void initialize();

    boolean isKeepOriginDeviceInfo();

    void setKeepOriginDeviceInfo(boolean setKeepOriginDeviceInfo);

    int getUidForSharedUser(String sharedUserId);

    void uninstallAll();

    void uninstallAll(boolean clearData);

    /**
     * Varargs: a call with no arguments passes an empty array, and a caller may also pass a
     * String[] directly.
     */
    void setRedirectShare(String... share);

    void enableUL();

    void setLabelPrefix(String prefix);

    boolean isSystemApp();

    void uninstallUseless(int userId);

    void reportP(int level);

    int getUserCategory();

    void initUrl(Intent intent);

    List<String> getVisibleOutsidePackages();

    void addVisibleOutsidePackage(String pkg);

    void removeVisibleOutsidePackage(String pkg);

    boolean isStartup();

    void setUserCategoryCapacity(int capacity);

    int getTargetSdkVersion();

    /**
     * Overload of uninstallOrDelete(String) that takes isDelete as an explicit argument.
     */
    void uninstallOrDelete(String pkg, boolean isDelete);

    void addSpecialPackage(String pkg);

    void disableInternalGStore();

    void startEngine();

    void waitStartup();

    List<String> getRequestPermissions(String pkg);

    void onMetaAppCreate(Application realApplication);

    boolean isULProcess();

    boolean isInternalGStoreDisabled();

    // Not in XMetaCoreImpl: through the proxy it reaches the engine's sendBroadcast(Intent).
    default void sendBroadcast(Intent intent) {
    }
}
