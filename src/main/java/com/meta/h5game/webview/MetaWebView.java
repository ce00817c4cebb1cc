package com.meta.h5game.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class MetaWebView extends WebView {

    public MetaWebView(Context context) {
        super(context);
    }

    public MetaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the page's function, e.g. loadJs("fn", 1, "a", true) runs fn(1,"a",true). Strings are
     * passed as quoted JS strings, other values as written. Runs on the main thread, posting there
     * when called from another thread.
     */
    public void loadJs(String functionName, Object... args) {
        StringBuilder script = new StringBuilder(functionName).append('(');
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                Object arg = args[i];
                script.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(arg));
            }
        }
        script.append(')');
        final String js = script.toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(() -> evaluateJavascript(js, null));
        }
    }
}
