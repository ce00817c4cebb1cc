/*
 * Sets up the app's two HTTP clients and the interceptors they share, then fetches the API-monitor
 * sampling setting and starts a guest login. Each request passes the interceptors in the order
 * they are added. The base-URL interceptor swaps scheme, host, port and path prefix according to a
 * "URL" header. The common-params interceptor merges device, user, channel and A/B fields into the
 * form body or query string, the timeout interceptor shortens limits for one endpoint, and the
 * monitor interceptor runs last. The static paramMap, loaded from a server toggle during client
 * setup, is merged into every later getCommonParams result.
 */
package com.meta.shadow.library;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meta.core.proxy.CoreResult;
import com.meta.core.proxy.MetaCoreProxy;
import com.meta.core.proxy.interfaces.XMetaCore;
import com.meta.p4n.trace.L;
import com.meta.shadow.library.analytics.PandoraUtils;
import com.meta.shadow.library.analyticsfunc.DeviceAndUserUtil;
import com.meta.shadow.library.analyticsfunc.apimonitor.HttpMonitorInterceptor;
import com.meta.shadow.library.analyticsfunc.apimonitor.SettingBean;
import com.meta.shadow.library.analyticsfunc.apimonitor.UrlRecordUtil;
import com.meta.shadow.library.analyticsfunc.constant.AnalyticsFuncApi;
import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.location.MetaLocationManager;
import com.meta.shadow.library.common.mmkv.MMKVManager;
import com.meta.shadow.library.common.utils.AppUtil;
import com.meta.shadow.library.common.utils.ChannelUtil;
import com.meta.shadow.library.common.utils.DeviceUtil;
import com.meta.shadow.library.common.utils.InstallationId;
import com.meta.shadow.library.common.utils.NetworkUtil;
import com.meta.shadow.library.common.utils.UseDaysUtil;
import com.meta.shadow.library.config.LibBuildConfig;
import com.meta.shadow.library.host.buylive.BuyLiveUtil;
import com.meta.shadow.library.host.constant.AppToggleControl;
import com.meta.shadow.library.lock.constant.LockKV;
import com.meta.shadow.library.login.MetaUserUtil;
import com.meta.shadow.library.login.viewmodel.LoginViewModel;
import com.meta.shadow.library.net.http.HttpInitialize;
import com.meta.shadow.library.net.http.OnRequestCallback;
import com.meta.shadow.library.net.http.config.HttpLogger;
import com.meta.shadow.library.net.http.core.HttpCore;
import com.meta.shadow.library.net.http.core.HttpRequest;
import com.meta.shadow.library.net.http.exception.HttpBaseException;
import com.meta.shadow.library.pojos.MetaTeaParamsEntity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; paramMap is the only state shared between calls.
 */
public class HttpInit {
    /**
     * Extra common parameters parsed from the toggle JSON. It stays null until a non-empty value
     * parses and is replaced on each initHttp call. Gson maps JSON numbers in an Object-typed map
     * to Double, so a toggle value 1 is later sent as "1.0".
     */
    private static HashMap<String, Object> paramMap;

    /**
     * Both clients are built before the monitor-setting request and the guest login are issued.
     */
    public static void initializeHttp() {
        initHttp(HttpCore.HttpType.Default);
        initHttp(HttpCore.HttpType.Analytics);
        initUrlRecord();
        LoginViewModel.Companion.guestLogin();
    }

    /**
     * 网络库初始化
     */
    private static void initHttp(HttpCore.HttpType httpType) {
        // A missing toggle skips parsing, and a malformed one is only logged; in both cases
        // paramMap keeps whatever an earlier call stored.
        try {
            String httpParam = AppToggleControl.INSTANCE.getHttpParam();
            if (!TextUtils.isEmpty(httpParam)) {
                paramMap = new Gson().fromJson(httpParam, new TypeToken<HashMap<String, Object>>(){}.getType());
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        // The cache sits under httpCaches in the app cache directory with a size of 60 << 20 =
        // 62,914,560 bytes (60 MiB). Interceptors run in the order added, so the base URL is
        // rewritten before common params are merged and before the timeout interceptor matches the
        // URL. Analytics clients get a 20 s total call timeout and Default clients 10 s; connect,
        // read and write are each 10 s.
        HttpInitialize.Builder builder = HttpInitialize.Builder.create(httpType)
                .setDebug(false)
                .HttpLogger(new HttpLogger.Logger() {
                    @Override
                    public void log(String message) {
                        L.d("---HTTP-LOG---  " + message);
                    }
                })
                .baseUrl(LibBuildConfig.BASE_URL_NEW)
                .cacheConfig(new File(HostApp.INSTANCE.getApplication().getCacheDir(), "httpCaches"), LibBuildConfig.META_VERSION_CODE, 60 << 20)
                .interceptor(getReplaceBaseUrlInterceptor())
                .interceptor(getCommonParamsInterceptor())
                .interceptor(getTimeOutInterceptor())
                .callTimeout(httpType == HttpCore.HttpType.Analytics ? 20 * 1000 : 10 * 1000)
                .connectTimeout(10000)
                .readTimeout(10000)
                .writeTimeout(10000);
        // Added after the three interceptors above, so it sees the request with its rewritten URL
        // and merged common parameters.
        builder.interceptor(new HttpMonitorInterceptor());
        // The client calls this supplier to check connectivity; each call reads the host
        // application's context.
        builder.checkNetwork(() -> NetworkUtil.isNetworkAvailable(HostApp.INSTANCE.getContext()));
        builder.build(HostApp.INSTANCE.getApplication());
    }

    private static void initUrlRecord() {
        // On failure only a log entry is written, and saveRecord is not called, so the stored
        // recording flag is left as it was.
        HttpRequest.create(HttpInitialize.createService(AnalyticsFuncApi.class).getUrlMonitorSetting())
                .call(new OnRequestCallback<SettingBean>() {
                    @Override
                    public void onSuccess(SettingBean settingBean) {
                        L.d("api_monitor", "获取monitor成功", settingBean);
                        // Recording is switched on with probability 1 in v. For v = 100, nextInt
                        // returns 0..99 and only 1 matches, so about 1% of runs record. For v = 1,
                        // nextInt always returns 0, so recording stays off. A v that is not a
                        // positive integer makes this line throw inside the callback.
                        UrlRecordUtil.INSTANCE.saveRecord(new Random().nextInt(Integer.parseInt(settingBean.getData().getV())) == 1);
                    }

                    @Override
                    public void onFailed(HttpBaseException exception) {
                        L.e("api_monitor", "获取monitor失败", exception);
                    }
                });
    }

    private static Interceptor getCommonParamsInterceptor() {
        // A request with header COMMON_PARAM_TYPE set to NONE goes on unchanged. A POST with a
        // form body gets the parameters merged into the form. Every other request, including a
        // POST with a JSON or multipart body, gets them appended as query parameters.
        return chain -> {
            Request request = chain.request();
            String paramType = request.header("COMMON_PARAM_TYPE");
            if (!TextUtils.isEmpty(paramType) && paramType.equals("NONE"))
                return chain.proceed(request);
            String method = request.method();
            RequestBody body = request.body();
            return chain.proceed(TextUtils.equals(method, "POST") && body instanceof FormBody
                    ? addFormBodyCommonParams(request, (FormBody) body)
                    : addRequestBodyCommonParams(request));
        };
    }

    /**
     * Null becomes an empty string; any other value uses String.valueOf, so a JSONArray is sent as
     * its JSON text and a Boolean as true or false.
     */
    private static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Keys already in the URL query are first removed from the common set, so the caller's values
     * win and no name appears twice. For example, a URL with ?uuid=abc keeps abc. If one key fails
     * to be added, that failure is logged and only that key is skipped.
     */
    private static Request addRequestBodyCommonParams(Request request) {
        Map<String, Object> commonParams = getCommonParams(false);
        HttpUrl.Builder newBuilder = request.url().newBuilder();
        Set<String> queryParameterNames = request.url().queryParameterNames();
        for (String queryParameterName : queryParameterNames) {
            commonParams.remove(queryParameterName);
        }
        Set<Map.Entry<String, Object>> entries = commonParams.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            // Empty keys, which can arrive through the toggle map, are dropped.
            if (TextUtils.isEmpty(entry.getKey())) continue;
            try {
                newBuilder.addQueryParameter(entry.getKey(), toString(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return request.newBuilder().url(newBuilder.build()).build();
    }

    /**
     * Rebuilds the form with the original fields first, in their order, followed by common fields
     * whose names the form does not already hold, so caller-supplied values win. Method and URL
     * carry over unchanged.
     */
    private static Request addFormBodyCommonParams(Request request, FormBody body) {
        Map<String, Object> commonParams = getCommonParams(false);
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < body.size(); i++) {
            builder.add(body.name(i), body.value(i));
            commonParams.remove(body.name(i));
        }
        Set<Map.Entry<String, Object>> entries = commonParams.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (TextUtils.isEmpty(entry.getKey())) continue;
            builder.add(entry.getKey(), toString(entry.getValue()));
        }
        return request.newBuilder().method(request.method(), builder.build()).url(request.url()).build();
    }

    /**
     * Builds a new map on every call, so callers may change it freely. Toggle entries from
     * paramMap override the first five keys, but every key written after the putAll overwrites a
     * toggle entry of the same name. Null values from the getters become empty strings rather than
     * missing keys.
     */
    public static Map<String, Object> getCommonParams(boolean getTeaDistinctId) {
        // Runs before any value is read, so the buyLiveChannel read near the end comes after this
        // update.
        BuyLiveUtil.INSTANCE.updateBuyLiveChannel();
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("uuid", MetaUserUtil.INSTANCE.getCurrentUserUUID());
        commonParams.put("sessionId", MetaUserUtil.INSTANCE.getCurrentUserSessionId());
        String imei = DeviceUtil.getImei();
        // An empty or null IMEI is sent as "0" instead of an empty string.
        commonParams.put("imei", TextUtils.isEmpty(imei)  ? "0" : imei);
        commonParams.put("superGameId", ChannelUtil.getSuperRecommendGameId(""));
        commonParams.put("superGamePackage", ChannelUtil.getSuperRecommendGamePkg(""));

        if (paramMap != null && paramMap.size() > 0) {
            commonParams.putAll(paramMap);
        }

        putCommonParamsCheckNull(commonParams, "android_id", DeviceUtil.getANDROID_ID());
        putCommonParamsCheckNull(commonParams, "onlyId", DeviceUtil.getOnlyYou());
        putCommonParamsCheckNull(commonParams, "oaId", DeviceUtil.getOAID());
        putCommonParamsCheckNull(commonParams, "installationId", InstallationId.id());
        putCommonParamsCheckNull(commonParams, "appVersionName", LibBuildConfig.META_VERSION_NAME);
        putCommonParamsCheckNull(commonParams, "appVersionCode", LibBuildConfig.META_VERSION_CODE);
        putCommonParamsCheckNull(commonParams, "realApkVersionName", LibBuildConfig.REAL_APK_VERSION_NAME);
        putCommonParamsCheckNull(commonParams, "realApkVersionCode", LibBuildConfig.REAL_APK_VERSION_CODE);
        putCommonParamsCheckNull(commonParams, "hostApkVersionCode", AppUtil.getAppVersionCode(HostApp.INSTANCE.getContext()));
        putCommonParamsCheckNull(commonParams, "hostApkVersionName", AppUtil.getAppVersionName(HostApp.INSTANCE.getContext()));
        putCommonParamsCheckNull(commonParams, "deviceName", DeviceUtil.getBRAND() + DeviceUtil.getPhoneModel());
        putCommonParamsCheckNull(commonParams, "buildTime", HostApp.INSTANCE.getContext().getString(R.string.build_time));
        putCommonParamsCheckNull(commonParams, "channelId", ChannelUtil.getChannel());
        putCommonParamsCheckNull(commonParams, "apkChannelId", ChannelUtil.getApkChannel());
        putCommonParamsCheckNull(commonParams, "systemVersion", DeviceUtil.getOsVersion());
        putCommonParamsCheckNull(commonParams, "systemVersionCode", DeviceUtil.getOsAPILevel());
        putCommonParamsCheckNull(commonParams, "deviceBrand", DeviceUtil.getBRAND());
        putCommonParamsCheckNull(commonParams, "deviceManufacturer", Build.MANUFACTURER);
        putCommonParamsCheckNull(commonParams, "deviceModel", Build.MODEL);
        putCommonParamsCheckNull(commonParams, "deviceTime", Build.TIME);
        putCommonParamsCheckNull(commonParams, "newDevice", DeviceAndUserUtil.INSTANCE.isNewDevice());
        putCommonParamsCheckNull(commonParams, "newUser", DeviceAndUserUtil.INSTANCE.isNewUser());
        putCommonParamsCheckNull(commonParams, "use_days", UseDaysUtil.INSTANCE.getUseDays());
        putCommonParamsCheckNull(commonParams, "days_since_first_launch", UseDaysUtil.INSTANCE.getDaysSinceFirstLaunch());
        putCommonParamsCheckNull(commonParams, "linuxKernelVersion", DeviceUtil.getLinuxKernelVersion());
        putCommonParamsCheckNull(commonParams, "location", MetaLocationManager.INSTANCE.getLocationJsonStr());

        commonParams.put("iosAndroid", "a");
        // Wall-clock milliseconds taken when the map is built.
        commonParams.put("timestamp", System.currentTimeMillis());
        // Sent as the number 1 while the lock is on and 0 otherwise.
        if (LockKV.INSTANCE.isLock()) {
            commonParams.put("isLockLocation", 1);
        } else {
            commonParams.put("isLockLocation", 0);
        }

        // kernel_version is added only when the core proxy reports success. Any Throwable, such as
        // a null core, leaves the key out instead of failing the request.
        try {
            CoreResult<XMetaCore> core = MetaCoreProxy.INSTANCE.getIMetaCoreProxy();
            if (core.isSuccess()) {
                String version = core.getOrNull().version();
                commonParams.put("kernel_version", version);
            }
        }catch (Throwable ignore){}

        putCommonParamsCheckNull(commonParams, "selfPackageName", LibBuildConfig.APP_PACKAGE_NAME);

        // Buy-live values that were never stored fall back to "" for strings, 0 for the count, and
        // -1 for the day counters.
        MMKV buyLiveMMKV = MMKVManager.getBuyLiveMMKV();
        putCommonParamsCheckNull(commonParams, "buy_live_time", buyLiveMMKV.getString("buy_live_time", ""));
        putCommonParamsCheckNull(commonParams, "buy_live_count", buyLiveMMKV.getInt("buy_live_count", 0));
        putCommonParamsCheckNull(commonParams, "buy_live_channel", buyLiveMMKV.getString("buy_live_channel", ""));
        putCommonParamsCheckNull(commonParams, "buy_live_params", buyLiveMMKV.getString("buy_live_params", ""));
        putCommonParamsCheckNull(commonParams, "buy_live_register_time", buyLiveMMKV.getString("buy_live_register_time", ""));
        putCommonParamsCheckNull(commonParams, "buy_live_not_login_days", buyLiveMMKV.getInt("buy_live_not_login_days", -1));
        putCommonParamsCheckNull(commonParams, "buy_live_login_days", buyLiveMMKV.getInt("buy_live_login_days", -1));

        putCommonParamsCheckNull(commonParams, "buyLiveChannel", BuyLiveUtil.INSTANCE.getBuyLiveChannel());

        addPandoraAbConfig(commonParams);

        return commonParams;
    }

    /**
     * Each Pandora group is added only when non-null, so the key is missing rather than empty when
     * no group is known.
     */
    private static void addPandoraAbConfig(Map<String, Object> params) {
        JSONArray abGroup = PandoraUtils.INSTANCE.getAbGroup();
        JSONArray newAbGroup = PandoraUtils.INSTANCE.getNewAbGroup();
        if (abGroup != null) {
            params.put("pandora_ab_group", abGroup);
        }
        if (newAbGroup != null) {
            params.put("pandora_new_ab_group", newAbGroup);
        }
    }

    /**
     * With resetConfigs true, the tea A/B config is left out while the libra group is still added.
     * Each value is added only when non-null.
     */
    private static void addTeaABTestParams(MetaTeaParamsEntity teaParams, Map<String, Object> params, boolean resetConfigs) {
        if (!resetConfigs) {
            JSONObject abConfig = teaParams.getAbConfig();
            if (null != abConfig) {
                params.put("teaparams", abConfig);
                L.d("configs", abConfig);
            }
        }

        JSONArray array = teaParams.getLibraGroup();
        if (null != array) {
            params.put("libragroup", array);
            L.d("configs", array);
        }
    }

    /**
     * Always writes the push flag. It is false when there is no A/B config, and optBoolean also
     * yields false when the key is absent or not boolean-like.
     */
    private static void addPushABConfigs(MetaTeaParamsEntity teaParams, Map<String, Object> params) {
        JSONObject abConfig = teaParams.getAbConfig();
        if (null != abConfig) {
            params.put("tea_out_control_tea_room_push", abConfig.optBoolean("control_tea_room_push"));
        } else {
            params.put("tea_out_control_tea_room_push", false);
        }
    }

    /**
     * Keeps the key present with an empty string when the value is null, so every listed parameter
     * is always sent.
     */
    private static void putCommonParamsCheckNull(Map<String, Object> commonParams, String key, Object value) {
        commonParams.put(key, value == null ? "" : value);
    }

    /**
     * Only requests whose URL header maps to a parsable base are rewritten. Scheme, host and port
     * are taken from that base.
     */
    private static Interceptor getReplaceBaseUrlInterceptor() {
        return chain -> {
            Request request = chain.request();
            HttpUrl newBaseUrl = getReplaceBaseUrl(request.headers());
            //is not replace，then proceed
            if (newBaseUrl == null)
                return chain.proceed(request);

            //start replace
            HttpUrl oldHttpUrl = request.url();
            //get new url builder
            HttpUrl.Builder builder = oldHttpUrl.newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port());

            //get new base url path segment
            List<String> newSegmentList = newBaseUrl.pathSegments();
            if (newSegmentList.size() > 0) {
                for (int i = 0; i < newSegmentList.size(); i++) {
                    builder.addPathSegments(newSegmentList.get(i));
                }

                //get old url path segment
                List<String> oldSegmentList = oldHttpUrl.pathSegments();
                int oldSize = oldSegmentList.size();
                if (oldSize > 0) {
                    for (int i = 0; i < oldSize; i++) {
                        String path = oldSegmentList.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            builder.removePathSegment(0);
                            builder.addPathSegment(path);
                        }
                    }
                }
            }
            return chain.proceed(request.newBuilder().url(builder.build()).build());
        };
    }

    /**
     * NONE, a missing or empty header, or a base string that HttpUrl.parse rejects all return
     * null, so the request is sent unchanged. Any other unrecognised key falls back to
     * BASE_URL_NEW, the clients' configured base.
     */
    private static HttpUrl getReplaceBaseUrl(Headers headers) {
        if (headers == null)
            return null;

        String urlKey = headers.get("URL");
        if (TextUtils.isEmpty(urlKey)) {
            return null;
        } else {
            switch (urlKey) {
                case "ANALYTICS_BASE":
                    return HttpUrl.parse(LibBuildConfig.ANALYTICS_BASE);
                case "ANALYTICS_MONITOR_BASE":
                    return HttpUrl.parse(LibBuildConfig.ANALYTICS_MONITOR_BASE);
                case "ANALYTICS_CRASH":
                    return HttpUrl.parse(LibBuildConfig.ANALYTICS_CRASH);
                case "BASE_MODS_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_MODS_URL);
                case "BASE_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_URL);
                case "BASE_URL_1":
                    return HttpUrl.parse(LibBuildConfig.BASE_URL_1);
                case "DEV_URL":
                    return HttpUrl.parse(LibBuildConfig.DEV_URL);
                case "ONLINE_URL":
                    return HttpUrl.parse(LibBuildConfig.ONLINE_URL);
                case "STREAMING_URL":
                    return HttpUrl.parse(LibBuildConfig.STREAMING_URL);
                case "WEB_BASE_URL":
                    return HttpUrl.parse(LibBuildConfig.WEB_BASE_URL);
                case "BASE_CDN_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_CDN_URL);
                case "BASE_MOCK_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_MOCK_URL);
                case "BASE_BUY_LIVE_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_BUY_LIVE_URL);
                case "BASE_GET_ALIYUN_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_GET_ALIYUN_URL);
                case "BASE_CITY_JSON_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_CITY_JSON_URL);
                case "BASE_FEED_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_FEED_URL);
                case "BASE_EASY_MOCK_URL":
                    return HttpUrl.parse(LibBuildConfig.BASE_EASY_MOCK_URL);
                case "MOCK_URL":
                    return HttpUrl.parse(LibBuildConfig.MOCK_URL);
                case "NONE":
                    return null;
                default:
                    return HttpUrl.parse(LibBuildConfig.BASE_URL_NEW);
            }
        }
    }

    /**
     * 动态设置网络超时时间拦截器 getStatisticsFrequency接口使用5秒超时
     */
    private static Interceptor getTimeOutInterceptor() {
        // Matches against the full URL string after base rewriting. Only URLs containing that path
        // get 5 s connect, read and write limits; all others keep the client's 10 s values.
        return chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            if (url.contains("apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency")) {
                return chain
                        .withConnectTimeout(5000, TimeUnit.MILLISECONDS)
                        .withReadTimeout(5000, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(5000, TimeUnit.MILLISECONDS)
                        .proceed(request);
            }
            return chain.proceed(request);
        };
    }
}
