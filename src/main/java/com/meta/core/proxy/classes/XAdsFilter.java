/*
 * Package-private static pass-through to AdsFilter for URL checks and the stored filter URL,
 * callable without any readiness gate.
 */
package com.meta.core.proxy.classes;

import core.export.direct.AdsFilter;

class XAdsFilter {

    private XAdsFilter() {

    }

    public static boolean check(String url) {
        return AdsFilter.check(url);
    }

    public static void setFUrl(String fUrl) {
        AdsFilter.setFUrl(fUrl);
    }

    public static String getFUrl() {
        return AdsFilter.getFUrl();
    }
}
