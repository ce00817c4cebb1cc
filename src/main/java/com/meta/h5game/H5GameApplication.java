package com.meta.h5game;

import android.app.Application;

/**
 * Application of the H5 game shell; keeps itself reachable for code without a context (ToastUtil).
 */
public class H5GameApplication extends Application {

    public static H5GameApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
