/*
 * Groups engine queries and commands about processes and apps: mapping pids to process names, uids
 * and package lists, telling app, plugin and host processes apart, killing apps, processes or the
 * host, and sending broadcasts or starting activities. Some calls come in overloads with and
 * without a user id (killAppByPkg, sendBroadcast), or with an extra isOutside flag (isAppRunning).
 */
package com.meta.core.proxy.interfaces;

import android.content.Intent;
import java.util.List;

/**
 * What the engine's ActivityManager answers, called through MetaCoreProxy; XActivityManagerImpl is its default form.
 */
public interface XActivityManager {
    String getAppProcessName(int pid);

    int getUidByPid(int pid);

    int getSystemPid();

    int getSystemUid();

    String getProcessNameByVpid(int vpid);

    int getUid();

    boolean isAppProcess(String processName);

    void killAppByPkg(String pkg, int userId);

    void killAllApps();

    void sendBroadcast(Intent intent, int userId);

    boolean isAppRunning(String pkg, int userId);

    boolean isAppRunning(String pkg, int userId, boolean isOutside);

    int startActivity(Intent intent, int userId);

    void killAppByPkg(String pkg);

    boolean isAppPid(int pid);

    boolean isPluginPid(int pid);

    void killApplicationProcess(String pkg, int pid);

    void setAutoPluginProcess(boolean auto);

    void setKillHostEnable(boolean enable);

    void killHostProcess();

    List<String> getProcessPkgList(int pid);

    String getInitialPackage(int pid);

    void sendBroadcast(Intent intent);
}
