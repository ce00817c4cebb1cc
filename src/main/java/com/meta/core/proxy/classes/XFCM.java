/*
 * Wraps FCM's initialize and supplement calls in a singleton that getInstance hands out only after
 * SafeHelper reports completion, returning a failure CoreResult before then.
 */
package com.meta.core.proxy.classes;

import android.content.Context;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.FCM;

public class XFCM {
    private XFCM() {

    }

    /**
     * Both calls forward their context unchanged; this class imposes no order between them.
     */
    public void initialize(Context context) {
        FCM.initialize(context);
    }

    public void supplement(Context ctx) {
        FCM.supplement(ctx);
    }

    public static CoreResult<XFCM> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete())
            return CoreResult.Companion.failure();
        return CoreResult.Companion.success(Holder.instance);
    }

    private static class Holder {
        private static XFCM instance = new XFCM();
    }
}
