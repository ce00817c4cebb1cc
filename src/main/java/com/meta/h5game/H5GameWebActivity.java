package com.meta.h5game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.meta.h5game.webview.MetaWebView;
import com.meta.h5game.webview.WebActivityJsBridge;

/**
 * Shows an H5 game page and gives it the SDK through WebActivityJsBridge.
 */
public class H5GameWebActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";
    /** Name of the bridge object in the page's window. */
    public static final String JS_BRIDGE_NAME = "MetaX";
    /** Page function called on the system back key once the page intercepts it. */
    public static final String JS_ON_SYSTEM_BACK = "onSystemBack";

    private MetaWebView webView;
    private volatile boolean interceptBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new MetaWebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebActivityJsBridge(getApplication(), this, webView), JS_BRIDGE_NAME);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Closes the page (called by the page, from the bridge thread).
     */
    public void finishWeb() {
        runOnUiThread(this::finish);
    }

    /**
     * From now on the system back key goes to the page instead of closing it.
     */
    public void interceptSystemBack() {
        interceptBack = true;
    }

    @Override
    public void onBackPressed() {
        if (interceptBack) {
            webView.loadJs(JS_ON_SYSTEM_BACK);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
