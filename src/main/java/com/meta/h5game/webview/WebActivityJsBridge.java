/*
 * Exposes methods to the page loaded in a MetaWebView, via @JavascriptInterface, for an H5 game
 * activity. Each call from the page is handled in one of three ways: it is logged, it is passed to
 * the hosting H5GameWebActivity, or it is forwarded to the MetaX singleton. MetaX results are sent
 * back by naming a JavaScript function for webView.loadJs, with the result values as its
 * arguments. The methods that take a callbackId hand that id to MetaX and report nothing here,
 * while the matching *Result methods receive a Kotlin callback and forward its values. The
 * constructor sets all three fields once, and every callback reads them later.
 */
package com.meta.h5game.webview;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.meta.h5game.H5GameWebActivity;
import com.meta.metaxsdk.MetaX;
import com.meta.metaxsdk.bean.RealNameResult;
import com.meta.metaxsdk.bean.ResultBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class WebActivityJsBridge extends JsBridge<H5GameWebActivity> {

    private static final String TAG = "JsBridge";

    /**
     * This reference is kept here alongside the one given to the super constructor, because the
     * MetaX calls and the activity-forwarding methods use it.
     */
    private H5GameWebActivity mActivity;
    private Application mApp;
    /**
     * The callbacks read this field when a result arrives, not when the call was made, so a null
     * view at that moment means the result is dropped.
     */
    private MetaWebView webView;

    public WebActivityJsBridge(Application app, H5GameWebActivity activity, MetaWebView webView) {
        super(activity, webView);
        mApp = app;
        mActivity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void login(String loginParams) {
        Log.d(TAG, "login call: " + loginParams);
    }


    @JavascriptInterface
    public void pay(String payParams, String callback) {
        Log.d(TAG, "pay call: " + payParams + "; " + callback);
        pay(payParams, callback, webView);
    }

    /**
     * Receives the view explicitly, while the two-argument overload passes the webView field; this
     * overload only logs its arguments.
     */
    public void pay(String payParams, String callback, MetaWebView webView) {
        Log.d(TAG, "pay call: " + payParams + "; " + callback + "; " + webView);
    }

    @JavascriptInterface
    public void initAd(String adInitParams) {
        Log.d(TAG, "initAd call: " + adInitParams);
    }

    @JavascriptInterface
    public String getPackageName() {
        // Returns null when there is no activity or when the name is empty, so the page must
        // handle a null result.
        if (mActivity != null) {
            String packageName = mActivity.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                return packageName;
            }
        }
        return null;
    }


    @JavascriptInterface
    public void isRealName(String name, String idCard) {
        MetaX.INSTANCE.isRealName(name, idCard, new Function1<ResultBean, Unit>() {
            @Override
            public Unit invoke(ResultBean resultBean) {
                // Interface methods run on the WebView's bridge thread rather than the UI thread,
                // so the result is posted to the main looper before the view is touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 0 reports the message through isRealNameFail; with
                        // code 0, resultBool is passed to isRealNameSuccess as is, whether it is
                        // true or false.
                        if (resultBean.getResultCode() == 0) {
                            if (webView != null) {
                                webView.loadJs("isRealNameSuccess", resultBean.getResultBool());
                            }
                        } else {
                            if (webView != null) {
                                webView.loadJs("isRealNameFail", resultBean.getResultMsg());
                            }
                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }


    @JavascriptInterface
    public void getRealNameAge(String name, String idCard) {
        MetaX.INSTANCE.getRealNameAge(name, idCard, new Function1<ResultBean, Unit>() {
            @Override
            public Unit invoke(ResultBean resultBean) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // This check is stricter than in isRealName: a result with code 0 but
                        // resultBool false goes to getRealNameAgeFail with resultMsg, not to the
                        // success function with an age.
                        if (resultBean.getResultCode() == 0 && resultBean.getResultBool()) {
                            if (webView != null) {
                                webView.loadJs("getRealNameAgeSuccess", resultBean.getResultInt());
                            }
                        } else {
                            if (webView != null) {
                                webView.loadJs("getRealNameAgeFail", resultBean.getResultMsg());
                            }
                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }


    // 显示实名界面，返回是否成功
    @JavascriptInterface
    public void showRealNameActivityResult(String name, String idCard) {
        // Unlike the two methods above, this callback calls loadJs directly, without posting to
        // the main looper.
        MetaX.INSTANCE.showRealNameActivityResult(mActivity, name, idCard, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean success) {
                if (webView != null) {
                    webView.loadJs("showRealNameActivityResult", success);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    public void showPlayTimeLimitActivity(String playGameBeanJson, String callbackId) {
        // Gson returns null for null or empty JSON, and a null bean is then passed on to MetaX;
        // malformed JSON throws JsonSyntaxException back to the caller.
        RealNameResult.PlayGameBean playGameBean = new Gson().fromJson(playGameBeanJson, RealNameResult.PlayGameBean.class);
        MetaX.INSTANCE.showPlayTimeLimitActivity(mActivity, playGameBean, callbackId);
    }


    @JavascriptInterface
    public void showPlayTimeLimitActivityResult(String playGameBeanJson) {
        RealNameResult.PlayGameBean playGameBean = new Gson().fromJson(playGameBeanJson, RealNameResult.PlayGameBean.class);
        // The callback's three integers are forwarded in order, unchanged, as the arguments of the
        // JavaScript function of the same name.
        MetaX.INSTANCE.showPlayTimeLimitActivityResult(mActivity, playGameBean, new Function3<Integer, Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer first, Integer second, Integer third) {
                if (webView != null) {
                    webView.loadJs("showPlayTimeLimitActivityResult", first, second, third);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @JavascriptInterface
    public void showRechargeLimitActivity(String rechargeBeanJson, String callbackId) {
        // This follows the same flow as showPlayTimeLimitActivity: the parsed bean and the
        // callbackId go to MetaX, and nothing is reported to the page here.
        RealNameResult.RechargeBean rechargeBean = new Gson().fromJson(rechargeBeanJson, RealNameResult.RechargeBean.class);
        MetaX.INSTANCE.showRechargeLimitActivity(mActivity, rechargeBean, callbackId);
    }

    @JavascriptInterface
    public void showRechargeLimitActivityResult(String rechargeBeanJson) {
        RealNameResult.RechargeBean rechargeBean = new Gson().fromJson(rechargeBeanJson, RealNameResult.RechargeBean.class);
        MetaX.INSTANCE.showRechargeLimitActivityResult(mActivity, rechargeBean, new Function3<Integer, Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer first, Integer second, Integer third) {
                if (webView != null) {
                    webView.loadJs("showRechargeLimitActivityResult", first, second, third);
                }
                return Unit.INSTANCE;
            }
        });
    }


    @JavascriptInterface
    public void showQuitConfirmActivity(int type, String callbackId) {
        MetaX.INSTANCE.showQuitConfirmActivity(mActivity, type, callbackId);
    }

    @JavascriptInterface
    public void showQuitConfirmActivityResult(int type) {
        // The type code is passed to MetaX unchecked, and the callback's three integers are
        // forwarded in order to the page.
        MetaX.INSTANCE.showQuitConfirmActivityResult(mActivity, type, new Function3<Integer, Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer first, Integer second, Integer third) {
                if (webView != null) {
                    webView.loadJs("showQuitConfirmActivityResult", first, second, third);
                }
                return Unit.INSTANCE;
            }
        });
    }


    /**
     * This and interceptSystemBack do nothing when no activity is attached.
     */
    @JavascriptInterface
    public void finishWeb() {
        if (mActivity != null) {
            mActivity.finishWeb();
        }
    }


    @JavascriptInterface
    public void interceptSystemBack() {
        if (mActivity != null) {
            mActivity.interceptSystemBack();
        }
    }


}
