/*
 * Builds a fixed table of app URL schemes with their package names and download details, and
 * classifies URLs passed to matchAction. The outcome is kept in two flags that the getters read
 * back. Each matchAction call resets both flags first, so the getters reflect only the latest
 * call.
 */
package com.meta.h5game.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdSchemeUtil {
    public static final String DOUYIN_PKG_NAME = "com.ss.android.ugc.aweme";
    public static final String KUAI_SHOU_PKG_NAME = "com.smile.gifmaker";

    private final String DOUYIN_SCHEME = "snssdk1128://";
    private final String DOUYIN_DOWNLOAD = "https://lnk0.com/54oYx5";
    private final String KUAISHOU_SCHEME = "kwai://";
    private final String KUAISHOU_DOWNLOAD = "https://lnk0.com/oY9U1g";

    private final String ALIPAY_SCHEME = "alipays://";
    private final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    /**
     * Keys shared by every entry map in config; each entry holds exactly these four.
     */
    private final String THIRD_PACKAGE_NAME = "third_package_name";
    private final String THIRD_SCHEME = "third_scheme";
    private final String THIRD_DOWNLOAD_URL = "third_download_url";
    private final String THIRD_DOWNLOAD_TYPE = "third_download_type";
    private final String THIRD_DOWNLOAD_TYPE_BROWSER = "third_download_type_browser";
    private final String THIRD_DOWNLOAD_TYPE_APP = "third_download_type_app";

    private boolean matchSuccess;
    private boolean matchHttpOrHttps;

    /**
     * One map per target app, in constructor order; an entry with no download stores empty strings
     * for URL and type rather than leaving the keys out.
     */
    private List<Map<String, String>> config;

    public ThirdSchemeUtil() {
        config = new ArrayList<>();

        addConfig(DOUYIN_SCHEME, DOUYIN_PKG_NAME, DOUYIN_DOWNLOAD, THIRD_DOWNLOAD_TYPE_APP);
        addConfig(KUAISHOU_SCHEME, KUAI_SHOU_PKG_NAME, KUAISHOU_DOWNLOAD, THIRD_DOWNLOAD_TYPE_APP);
        addConfig(ALIPAY_SCHEME, ALIPAY_PACKAGE_NAME, "", "");
    }

    private void addConfig(String scheme, String packageName, String downloadUrl, String downloadType) {
        Map<String, String> map = new HashMap<>(4);
        map.put(THIRD_SCHEME, scheme);
        map.put(THIRD_PACKAGE_NAME, packageName);
        map.put(THIRD_DOWNLOAD_URL, downloadUrl);
        map.put(THIRD_DOWNLOAD_TYPE, downloadType);
        config.add(map);
    }


    /**
     * Cleared at the start of every matchAction call.
     */
    public boolean isMatchSuccess() {
        return matchSuccess;
    }

    public boolean isHttpOrHttps() {
        return matchHttpOrHttps;
    }

    private boolean isHttp(String url) {
        return url.toLowerCase().startsWith("ftp://") ||
                url.toLowerCase().startsWith("file://") ||
                url.toLowerCase().startsWith("content://") ||
                url.toLowerCase().startsWith("http://") ||
                url.toLowerCase().startsWith("https://");
    }

    public void matchAction(Context context, String url) {
        matchSuccess = false;
        matchHttpOrHttps = false;
        if (isHttp(url)) {
            matchHttpOrHttps = true;
            return;
        }
        matchHttpOrHttps = false;
    }

}
