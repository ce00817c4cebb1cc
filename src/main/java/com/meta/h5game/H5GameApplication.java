package com.meta.h5game;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meta.metaxsdk.MetaX;

/**
 * Application of the H5 game shell; keeps itself reachable for code without a context (ToastUtil)
 * and starts MetaX with the real-name base URL of the manifest's meta-data META_SDK_BASE_URL.
 */
public class H5GameApplication extends Application {

    public static H5GameApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        ApplicationInfo info = getApplicationInfo();
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        MetaX.INSTANCE.init(this, (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                info.metaData == null ? null : info.metaData.getString("META_SDK_BASE_URL"));
    }
}
