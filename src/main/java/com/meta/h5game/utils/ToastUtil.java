/*
 * Shows a short or long toast from any thread by posting it to the main thread, using the
 * application object as the toast's context.
 */
package com.meta.h5game.utils;

import android.widget.Toast;

import com.meta.h5game.H5GameApplication;

public class ToastUtil {

    public static void show(String msg) {
        show(msg, false);
    }

    public static void show(final String msg, final boolean isLong) {
        MetaThreadUtil.postMainThread(() -> {
            // Read when the posted task runs, not when show is called.
            H5GameApplication application = H5GameApplication.mApplication;
            if (isLong) {
                Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
