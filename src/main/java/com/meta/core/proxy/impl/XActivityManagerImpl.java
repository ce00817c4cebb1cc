/*
 * Implements XActivityManager with fixed answers. Every query returns null, 0 or false, and every
 * kill, broadcast and setting call returns without effect, so no real process is reported on or
 * changed.
 */
package com.meta.core.proxy.impl;

import android.content.Intent;

import com.meta.core.proxy.interfaces.XActivityManager;

import java.util.List;

public class XActivityManagerImpl implements XActivityManager {
    @Override
    public String getAppProcessName(int pid) {
        // Null for any pid, so callers must handle a missing name.
        return null;
    }

    @Override
    public int getUidByPid(int pid) {
        // Gives 0 for every pid, the same value that getSystemUid and getUid give, so the uids
        // reported here cannot tell processes apart.
        return 0;
    }

    @Override
    public int getSystemPid() {
        return 0;
    }

    @Override
    public int getSystemUid() {
        return 0;
    }

    @Override
    public String getProcessNameByVpid(int vpid) {
        return null;
    }

    @Override
    public int getUid() {
        return 0;
    }

    @Override
    public boolean isAppProcess(String processName) {
        return false;
    }

    @Override
    public void killAppByPkg(String pkg, int userId) {

    }

    @Override
    public void killAllApps() {

    }

    @Override
    public void sendBroadcast(Intent intent, int userId) {

    }

    @Override
    public boolean isAppRunning(String pkg, int userId) {
        return false;
    }

    @Override
    public boolean isAppRunning(String pkg, int userId, boolean isOutside) {
        return false;
    }

    @Override
    public int startActivity(Intent intent, int userId) {
        // Returns 0 whatever the intent or user, and no activity is started.
        return 0;
    }

    @Override
    public void killAppByPkg(String pkg) {

    }

    @Override
    public boolean isAppPid(int pid) {
        return false;
    }

    @Override
    public boolean isPluginPid(int pid) {
        return false;
    }

    @Override
    public void killApplicationProcess(String pkg, int pid) {

    }

    @Override
    public void setAutoPluginProcess(boolean auto) {

    }

    @Override
    public void setKillHostEnable(boolean enable) {

    }

    @Override
    public void killHostProcess() {

    }

    @Override
    public List<String> getProcessPkgList(int pid) {
        // Null rather than an empty list, so iterating the result without a null check throws
        // NullPointerException.
        return null;
    }

    @Override
    public String getInitialPackage(int pid) {
        return null;
    }

    @Override
    public void sendBroadcast(Intent intent) {

    }
}
