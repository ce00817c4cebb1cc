package com.meta.h5game.webview;

import android.app.Activity;

/**
 * Base of the objects a page reaches through addJavascriptInterface: the activity hosting the page
 * and the web view showing it.
 */
public abstract class JsBridge<T extends Activity> {

    protected final T activity;
    protected final MetaWebView webView;

    public JsBridge(T activity, MetaWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
