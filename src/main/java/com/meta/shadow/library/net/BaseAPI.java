/*
 * Holds string tokens only. The two COMMON_PARAM_TYPE: tokens name a common-parameter mode, and
 * every other token names a URL key with the prefix URL:. The class declares no methods and maps
 * no token to an actual address, so what a token means is settled by the code that reads it.
 */
package com.meta.shadow.library.net;

public final class BaseAPI {
    /**
     * 不适用公共参数
     */
    public static final String COMMON_PARAM_NONE_TYPE = "COMMON_PARAM_TYPE:NONE";

    /**
     * Shares its prefix with COMMON_PARAM_NONE_TYPE; the two differ only after the colon.
     */
    public static final String COMMON_PARAM_DEFAULT_TYPE = "COMMON_PARAM_TYPE:DEFAULT";

    public static final String STREAMING_URL = "URL:STREAMING_URL"; //直播流接口
    public static final String BASE_FEED_URL = "URL:BASE_FEED_URL";
    public static final String BASE_MODS_URL = "URL:BASE_MODS_URL";
    //直播购物车
    public static final String BASE_BUY_LIVE_URL = "URL:BASE_BUY_LIVE_URL";

    /**
     * Each URL token is its own name with the URL: prefix, so tokens are told apart by plain
     * string equality.
     */
    public static final String BASE_URL_NEW = "URL:BASE_URL_NEW";
    public static final String BASE_URL = "URL:BASE_URL";
    public static final String BASE_URL_1 = "URL:BASE_URL_1";
    public static final String BASE_GET_ALIYUN_URL = "URL:BASE_GET_ALIYUN_URL";
    public static final String BASE_CITY_JSON_URL = "URL:BASE_CITY_JSON_URL";
    public static final String BASE_HOTFIX_URL = "URL:BASE_HOTFIX_URL";
    public static final String BASE_CDN_URL = "URL:BASE_CDN_URL";
    public static final String BASE_MOCK_URL = "URL:BASE_MOCK_URL";

    public static final String BASE_EASY_MOCK_URL = "URL:BASE_EASY_MOCK_URL";
    public static final String WEB_BASE_URL = "URL:WEB_BASE_URL";
    public static final String DAAC_BASE_URL = "URL:DAAC_BASE_URL";

    public static final String DEV_URL = "URL:DEV_URL";
    public static final String ONLINE_URL = "URL:ONLINE_URL";
    /**
     * Distinct from COMMON_PARAM_NONE_TYPE; the two strings never compare equal.
     */
    public static final String NONE = "URL:NONE";

    public static final String MOCK_URL = "URL:MOCK_URL";

    public static final String ANALYTICS_BASE = "URL:ANALYTICS_BASE";
    public static final String ANALYTICS_MONITOR_BASE = "URL:ANALYTICS_MONITOR_BASE";
    public static final String ANALYTICS_CRASH = "URL:ANALYTICS_CRASH";

}
