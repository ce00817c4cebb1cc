/*
 * Asks a vendor-specific framework class, loaded by reflection, whether the screen has a notch,
 * and returns false on devices lacking it or when the call fails.
 */
package com.meta.h5game.utils;

import android.content.Context;
import android.util.Log;

public class NotchSizeUtil {
    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The static method is invoked with the class object as receiver; a null result fails
            // on unboxing and also ends as false.
            return (Boolean) hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return false;
    }
}
