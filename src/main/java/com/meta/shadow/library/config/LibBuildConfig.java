/*
 * Process-wide settings (service URLs, third-party app and ad-unit ids, payment callback action
 * names, package and version data, and debug flags) held as non-final static fields so they can be
 * assigned at runtime. Every field is `volatile`, so a value written by one thread is seen by
 * later reads on any thread. A set of related fields is not written as one unit, though, and a
 * reader can see some updated and some not. Apart from the few with initializers, reference fields
 * read null, ints 0 and booleans false until assigned. `getRequestPrefix` is the only logic; it
 * derives a host prefix from `REQUEST_PREFIX` or `BASE_URL_NEW`.
 */
package com.meta.shadow.library.config;

import com.meta.p4n.tags.ValueDelegate;

public class LibBuildConfig {

    /**
     * Starts as an empty string instead of null, so string calls on it do not throw before
     * assignment, unlike most fields here.
     */
    public static volatile String JERRY_APP_ID = "";

    /**
     * Also has a non-null initial value, which stays in place until something assigns the field.
     */
    public static volatile String JERRY_VIDEO_UNIT_ID = "1";

    public static volatile String SERVER;

    // 网络请求部分
    public static volatile String BASE_URL_NEW;
    /** A setting (manifest meta-data REQUEST_PREFIX) that, when given, replaces the hosts of getRequestPrefix. */
    public static volatile String REQUEST_PREFIX;
    public static volatile String BASE_URL_1;// 下载模块的网络接口
    public static volatile String BASE_URL;
    public static volatile String ONLINE_URL;
    public static volatile String DEV_URL;
    public static volatile String MOCK_BASE_URL;
    public static volatile String BASE_EASY_MOCK_URL;
    public static volatile String META_SDK_BASE_URL;

    public static volatile String BASE_MOCK_URL;

    public static volatile String BASE_GET_TOKEN_URL;

    public static volatile String BASE_GET_TOKEN_URL_PRE;   //预约获取token

    public static volatile String DAAC_BASE_URL;

    public static volatile String BASE_FEED_URL;//获取信息流顺序

    public static volatile String BASE_BUY_LIVE_URL;

    public static volatile String URL_NOVEL;//小说落地页

    /**
     * Test and formal variants are kept as separate fields; nothing in this class chooses between
     * them.
     */
    public static volatile String EXAMIME_TEST_H5_BASE_URL;
    public static volatile String EXAMIME_FORMAL_H5_BASE_URL;
    public static volatile String LABEL_TEST_H5_BASE_URL;
    public static volatile String LABEL_FORMAL_H5_BASE_URL;

    public static volatile String BASE_DOWNLOAD_EMOTIONS_URL;//下载表情包

    public static volatile String CDN_HOST;
    public static volatile String BASE_CDN_URL;

    public static volatile String BASE_GET_ALIYUN_URL;
    public static volatile String BASE_CITY_JSON_URL;

    public static volatile String BASE_GAME_DETAIL_CDN_URL;
    public static volatile String ALIYUN_ENDPOINT;

    public static volatile String BASE_MODS_URL;//mods下载地址

    public static volatile String PANDORA_BASE_URL;// A/B 配置服务地址，设置时替代 UriConfig 的固定地址

    /**
     * `APPLICATION_ID`, the two `DEFAULT_PACKAGE_NAME` fields and `APP_PACKAGE_NAME` are
     * independent fields, and nothing here keeps them in step.
     */
    public static volatile String APPLICATION_ID;
    public static volatile String DEFAULT_PACKAGE_NAME;
    public static volatile String DEFAULT_PACKAGE_NAME_FAKE;
    public static volatile String APP_PACKAGE_NAME;
    public static volatile String APP_NAME;

    /**
     * The version name defaults to "0.0.0" while `META_VERSION_CODE` starts at 0, so a read before
     * assignment sees those values rather than null.
     */
    public static volatile String META_VERSION_NAME = "0.0.0";
    public static volatile int META_VERSION_CODE;

    /**
     * A second, separate name and code pair with no initializer, so `REAL_APK_VERSION_NAME` is
     * null and `REAL_APK_VERSION_CODE` is 0 until set.
     */
    public static volatile String REAL_APK_VERSION_NAME;
    public static volatile int REAL_APK_VERSION_CODE;

    public static volatile boolean IS_GLOBAL;
    public static volatile String CHANNEL_ID;
    public static volatile String FLAVOR;//渠道

    public static volatile String WECHAT_APP_ID;
    public static volatile String QQ_APP_ID;
    public static volatile String UMENG_APP_KEY;
    public static volatile String REYUN_APP_ID;
    public static volatile String TOUTIAO_APP_ID;
    public static volatile String ONEWAY_APP_ID;
    public static volatile String GETUI_APP_ID;

    public static volatile String PRIVACY_PROTOCOL;
    public static volatile String USER_PROTOCOL;
    public static volatile String PERSONAL_PROTOCOL;

    //TouDa
    public static volatile String TD_APP_ID;
    public static volatile String TD_APP_KEY;
    // 日志上报的部分
    public static volatile String ANALYTICS_BASE;

    public static volatile String ANALYTICS_MONITOR_BASE;

    public static volatile String ANALYTICS_CRASH;

    public static volatile String STREAMING_URL;

    public static volatile String TEA_APP_ID;

    // 穿山甲的
    public static volatile String TOUTIAO_VIDEO_UNIT_ID;

    public static volatile String TOUTIAO_FEED_UNIT_ID;

    public static volatile String TOUTIAO_BANNER_UNIT_ID;

    public static volatile String TOUTIAO_SCRATCHER_FEED_UNIT_ID;

    public static volatile String TOUTIAO_SCRATCHER_BANNER_UNIT_ID;

    public static volatile String TOUTIAO_DRAW_NATIVE_VIDEO;//原生小视频

    // 腾讯
    public static volatile String SPLASH_AD_TX_CODE_ID;
    // 穿山甲
    public static volatile String SPLASH_AD_TT_CODE_ID;
    // 新广告 mintegral
    public static volatile String MINTEGRAL_VIDEO_UNIT_ID;
    public static volatile String MINTEGRAL_APP_ID;
    public static volatile String MINTEGRAL_APP_KEY;
    // 百度
    public static volatile String BAIDU_VIDEO_UNIT_ID;
    public static volatile String BAIDU_APP_ID;
    // bobtail
    public static volatile String BOBTAIL_VIDEO_UNIT_ID;
    public static volatile String BOBTAIL_APP_ID;
    public static volatile String BUGLY_APP_ID;

    // 支付回调 Action
    public static volatile String ACTION_GAME_PAY_SUCCESS;
    public static volatile String ACTION_GAME_PAY_FAIL;
    public static volatile String ACTION_GAME_ALIPAY_BACK;
    public static volatile String ACTION_MPG_PAY_WXBACK;
    public static volatile String ACTION_MPG_WXPAY_BACK;

    // 自动化测试标记
    public static volatile boolean IS_AUTO_TEST;
    // Mock Url
    public static volatile String MOCK_URL;

    public static volatile String GDT_SECRET_KEY;

    public static volatile String GDT_USER_ACTION_ID;

    public static volatile String FLAVOR_APP;

    public static volatile String XIAN_WAN_KEY;
    public static volatile String XIAN_WAN_SECRET;
    public static volatile String XIAN_WAN_URL;

    public static volatile String WEB_GAME_URL;
    public static volatile String INTERMODAL_TAKE_ORDER; // 跨模块访问下单的链接
    public static volatile String PURCHASE_TAKE_ORDER; // 跨模块访问下单的链接

    //客服系统appid
    public static volatile String KF_ACCESS_ID;
    public static volatile String WEB_BASE_URL;

    public static volatile String USER_UPLOAD_FILE_URL;

    public static volatile String COMMUNITY_UPLOAD_FILE_URL;

    //lock模块需要的地址
    public static volatile String EXAMINE_FORMAL_BASE_ADDRESS;
    public static volatile String EXAMINE_TEST_BASR_ADDRESS;
    public static volatile String LABEL_PRE_REPOSITORY_GAMEAUDIT;
    public static volatile String LABEL_OTHER_REPOSITORY_GAMEAUDIT;
    public static volatile String LABEL_REPOSITORY_GAMEAUDIT;

    public static volatile String URL_REAL_NAME_NOTICE;//实名制弹窗通知消息
    public static volatile String URL_PINSERT_MORE;
    public static volatile String SEARCH_RESULT_FROM_YYB;
    public static volatile String SEARCH_RELEVANCY;

    public static volatile String URL_POKER;

    /**
     * `DEBUG` starts false and `BUILD_TYPE` null; they are set independently, so nothing here
     * makes them agree.
     */
    public static volatile boolean DEBUG;
    public static volatile String BUILD_TYPE;

    @ValueDelegate(tag = "getRequestPrefix")
    public static String getRequestPrefix() {
        // Only null is checked, so an assigned empty string is returned as the prefix and
        // overrides both hosts below.
        if (REQUEST_PREFIX != null) return REQUEST_PREFIX;
        return BASE_URL_NEW.contains("://www.game-portal.example") ? "https://www.game-portal.example" : "http://pre.game-portal.example";
    }
}
