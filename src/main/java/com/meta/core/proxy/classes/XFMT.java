/*
 * Exposes FMT.makeH through a singleton reachable only once SafeHelper reports completion; the
 * instance method forwards all nine arguments in order and returns FMT's Method result unchanged.
 */
package com.meta.core.proxy.classes;

import android.content.Context;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.FMT;

import java.lang.reflect.Method;

public class XFMT {
    private XFMT() {

    }

    /**
     * Arguments are not checked here, so null arrays or class names reach FMT exactly as given.
     */
    public Method makeH(Context ctx, String clazzName, String srcName, Class[] params, String hookClazzName, Class<?> returnClass, Class[] exceptions, String superClazzName, boolean define) {
        return FMT.makeH(ctx, clazzName, srcName, params, hookClazzName, returnClass, exceptions, superClazzName, define);
    }

    public static CoreResult<XFMT> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete())
            return CoreResult.Companion.failure();
        return CoreResult.Companion.success(Holder.instance);
    }

    private static class Holder {
        private static XFMT instance = new XFMT();
    }
}
