package com.meta.shadow.library.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.constant.CommonKV;

/**
 * Device facts for the common request params; IMEI and ANDROID_ID are read once and kept in CommonKV.
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        String imei = CommonKV.INSTANCE.getDeviceImei();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) HostApp.INSTANCE.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm == null ? null : tm.getImei();
        } catch (Throwable e) {
            // No READ_PHONE_STATE permission, or no phone.
            imei = null;
        }
        if (!TextUtils.isEmpty(imei)) {
            CommonKV.INSTANCE.saveDeviceImei(imei);
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getANDROID_ID() {
        String id = CommonKV.INSTANCE.getAndroidId();
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(HostApp.INSTANCE.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(id)) {
                CommonKV.INSTANCE.saveAndroidId(id);
            }
        }
        return id;
    }

    /**
     * The id the server tells devices apart by: the ANDROID_ID, else the installation id.
     */
    public static String getOnlyYou() {
        String id = getANDROID_ID();
        return TextUtils.isEmpty(id) ? InstallationId.id() : id;
    }

    public static String getOAID() {
        return OAIDHelper.INSTANCE.getOAID();
    }

    public static String getBRAND() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLinuxKernelVersion() {
        return System.getProperty("os.version");
    }

    public static int getStatusBarHeight() {
        Context context = HostApp.INSTANCE.getContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
