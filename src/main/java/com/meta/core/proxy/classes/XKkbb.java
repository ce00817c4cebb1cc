/*
 * Exposes Kkbb's New, Init, Load, Fini, video setup and proxy handler calls through a singleton
 * handed out only after SafeHelper reports completion. Each method forwards its arguments
 * unchanged; this class tracks no state and enforces no order among the calls.
 */
package com.meta.core.proxy.classes;

import android.app.Activity;
import android.app.Application;

import com.meta.call.SafeHelper;
import com.meta.core.proxy.CoreResult;

import core.export.direct.Kkbb;

import org.json.JSONObject;

public class XKkbb {
    private XKkbb() {
    }

    public void New(Application app, JSONObject object) {
        Kkbb.New(app, object);
    }

    public void Init(Application app) {
        Kkbb.Init(app);
    }

    public void Fini() {
        Kkbb.Fini();
    }

    public void InitVideo(Activity act) {
        Kkbb.InitVideo(act);
    }

    public void Load() {
        Kkbb.Load();
    }

    public void SetKkbbProxyDefaultHandler() {
        Kkbb.SetKkbbProxyDefaultHandler();
    }

    public void SetKkbbProxyRecv(Application app) {
        Kkbb.SetKkbbProxyRecv(app);
    }

    /**
     * Failure result while setup is incomplete; otherwise the same instance on every call, created
     * on the first successful one.
     */
    public static CoreResult<XKkbb> getInstance() {
        if (!SafeHelper.INSTANCE.getComplete())
            return CoreResult.Companion.failure();
        return CoreResult.Companion.success(Holder.instance);
    }

    private static class Holder {
        private static XKkbb instance = new XKkbb();
    }
}
