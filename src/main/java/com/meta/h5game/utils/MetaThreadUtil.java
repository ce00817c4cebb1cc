package com.meta.h5game.utils;

import android.os.Handler;
import android.os.Looper;

public class MetaThreadUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task later on the main thread, whichever thread calls.
     */
    public static void postMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
