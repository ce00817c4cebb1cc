/*
 * Configures the HTTP layer through a fluent Builder and hands out cached API service instances.
 * Builder.build initializes HttpResource with the Application, then a new HttpInitialize applies
 * the settings to the HttpCore for the builder's HttpType. The settings are the debug flag, user
 * ID and disk cache, custom interceptors, a header-adding interceptor, the response transform,
 * timeouts and a debug logger, then the base URL and the network check. Services are stored in a
 * static map keyed by interface name, so repeat createService calls return the first instance.
 */
package com.meta.shadow.library.net.http;

import android.app.Application;

import com.meta.shadow.library.net.cache.CacheManager;
import com.meta.shadow.library.net.http.config.HttpConstant;
import com.meta.shadow.library.net.http.config.HttpLogger;
import com.meta.shadow.library.net.http.convert.HttpConverterFactory;
import com.meta.shadow.library.net.http.convert.ResponseTransformFactory;
import com.meta.shadow.library.net.http.convert.ResponseTransformImpl;
import com.meta.shadow.library.net.http.core.HttpCore;
import com.meta.shadow.library.net.res.HttpResource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInitialize {

    private OnHttpInitializeCall<Map<String, String>> baseHead;
    /**
     * The key is only the interface's class name, so whichever HttpType first creates a service
     * for an interface decides the HttpCore behind it for every later call.
     */
    private static Map<String, Object> apiMap = new HashMap<>();

    /**
     * 创建业务接口
     */
    public static <T> T createService(Class<T> tClass) {
        // Same as the two-argument form with HttpCore.HttpType.Default.
        return createService(tClass, HttpCore.HttpType.Default);
    }

    public static <T> T createService(Class<T> tClass, HttpCore.HttpType httpType) {
        Object service = apiMap.get(tClass.getName());
        if (service == null) {
            service = HttpCore.getInstance(httpType).createService(tClass);
            apiMap.put(tClass.getName(), service);
        }
        // Class.cast checks the stored object against tClass at runtime before returning it typed.
        return tClass.cast(service);
    }

    /**
     * 初始化
     */
    private void initialize(Builder builder) {
        if (builder == null) return;

        HttpConstant.DEBUG = builder.debug;
        // The callback itself is handed to CacheManager, not a value it produced.
        if (builder.userUniqueKey != null) {
            CacheManager.setUserUniqueID(builder.userUniqueKey);
        }

        // If cacheConfig was never called, cacheDir stays null and no disk cache is set up.
        if (builder.cacheDir != null) {
            CacheManager.initDiskCache(builder.cacheDir, builder.appVersion, builder.maxSize);
        }

        // Interceptors reach HttpCore in this order: the builder's list in insertion order, then
        // the base-header interceptor, then the logger from setHttpLogger.
        HttpCore httpCore = HttpCore.getInstance(builder.httpType);
        if (builder.interceptorList != null && builder.interceptorList.size() > 0) {
            for (Interceptor interceptor : builder.interceptorList) {
                httpCore.addInterceptor(interceptor);
            }
        }

        if (builder.baseHead != null) {
            // Kept on this instance because the interceptor reads it on every request, so headers
            // are recomputed per call rather than fixed at setup.
            this.baseHead = builder.baseHead;
            httpCore.addInterceptor(baseHeaderInterceptor());
        }

        setResponseTransform(builder);
        // Unless the builder overrides them, each timeout is the HttpConstant default of 10 *
        // 1000.
        httpCore.callTimeout(builder.callTimeout);
        httpCore.connectTimeout(builder.connectTimeout);
        httpCore.readTimeout(builder.readTimeout);
        httpCore.writeTimeout(builder.writeTimeout);

        setHttpLogger(builder);

        // Runs after every interceptor and timeout call above; baseUrl is null if the builder
        // never set it.
        httpCore.initialize(builder.baseUrl);
        if (builder.checkNetwork != null) {
            httpCore.setCheckNetworkAvailable(builder.checkNetwork);
        }
    }

    private Interceptor baseHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // A null or empty map sends the original request unchanged.
                Map<String, String> baseHeaders = baseHead.onCall();
                if (baseHeaders == null || baseHeaders.isEmpty()) {
                    return chain.proceed(chain.request());
                }
                Request.Builder builder = chain.request().newBuilder();
                for (Map.Entry<String, String> entry : baseHeaders.entrySet()) {
                    // A null or empty key becomes "" and is skipped, but a null value becomes ""
                    // and is still sent; for example, {"token": null} adds header token with an
                    // empty value. OkHttp's header() replaces any existing header with that name.
                    String key = isEmpty(entry.getKey()) ? "" : entry.getKey();
                    String value = isEmpty(entry.getValue()) ? "" : entry.getValue();
                    if (!isEmpty(key)) {
                        builder.header(key, value);
                    }
                }
                return chain.proceed(builder.build());
            }
        };
    }

    private void setResponseTransform(Builder builder) {
        // With no business transform, the converter factory is left as it is.
        if (builder.businessTransform == null) return;
        ResponseTransformFactory transformFactory = new ResponseTransformImpl();
        if (builder.businessTransform != null) {
            transformFactory.registerBusinessTransform(builder.businessTransform);
        }
        ((HttpConverterFactory) HttpConverterFactory.create()).setBeanConvertFactory(transformFactory);
    }

    private void setHttpLogger(Builder builder) {
        // A logger is added only when debug is on and a Logger was supplied; a missing level
        // defaults to BODY.
        if (builder.debug && builder.logger != null) {
            HttpCore.getInstance(builder.httpType)
                    .addInterceptor(new HttpLogger(builder
                            .logger)
                            .setLevel(builder.loggerLevel == null ? HttpLogger.Level.BODY : builder.loggerLevel)
                    );
        }
    }

    /**
     * Only stores settings; nothing takes effect until build. Builders come only from create,
     * since the constructor is private.
     */
    public static final class Builder {

        private HttpCore.HttpType httpType;

        private String baseUrl;

        private boolean debug;

        /**
         * This and the other OnHttpInitializeCall fields hold callbacks that are invoked later,
         * not values read at build time.
         */
        private OnHttpInitializeCall<String> userUniqueKey;

        private HttpLogger.Level loggerLevel;

        private OnHttpInitializeCall<Map<String, String>> baseHead;

        private HttpLogger.Logger logger;

        private ResponseTransformFactory.OnBusinessTransform businessTransform;

        private File cacheDir;
        private int appVersion;
        private long maxSize;

        private List<Interceptor> interceptorList;

        private OnHttpInitializeCall<Boolean> checkNetwork;

        private long callTimeout = HttpConstant.HTTP_CALL_TIME_OUT;
        private long connectTimeout = HttpConstant.HTTP_CONNECT_TIME_OUT;
        private long readTimeout = HttpConstant.HTTP_READ_TIME_OUT;
        private long writeTimeout = HttpConstant.HTTP_WRITE_TIME_OUT;

        public static Builder create(HttpCore.HttpType httpType) {
            return new Builder(httpType);
        }

        private Builder(HttpCore.HttpType httpType) {
            this.httpType = httpType;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder userUniqueKey(OnHttpInitializeCall<String> userUniqueKey) {
            this.userUniqueKey = userUniqueKey;
            return this;
        }

        public Builder baseHead(OnHttpInitializeCall<Map<String, String>> allHeadCall) {
            this.baseHead = allHeadCall;
            return this;
        }

        public Builder cacheConfig(File cacheDir, int appVersion, long maxSize) {
            this.cacheDir = cacheDir;
            this.appVersion = appVersion;
            this.maxSize = maxSize;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * A null interceptor is ignored, and one already in the list by equals is not added again.
         */
        public Builder interceptor(Interceptor interceptor) {
            if (interceptor != null) {
                if (interceptorList == null) interceptorList = new ArrayList<>();
                if (!interceptorList.contains(interceptor)) interceptorList.add(interceptor);
            }
            return this;
        }

        public Builder responseBusinessTransform(ResponseTransformFactory.OnBusinessTransform businessTransform) {
            this.businessTransform = businessTransform;
            return this;
        }

        public Builder HttpLogger(HttpLogger.Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder HttpLoggerLevel(HttpLogger.Level loggerLevel) {
            this.loggerLevel = loggerLevel;
            return this;
        }

        public Builder checkNetwork(OnHttpInitializeCall<Boolean> checkNetwork) {
            this.checkNetwork = checkNetwork;
            return this;
        }

        public Builder callTimeout(long val) {
            this.callTimeout = val;
            return this;
        }

        public Builder connectTimeout(long val) {
            this.connectTimeout = val;
            return this;
        }

        public Builder readTimeout(long val) {
            this.readTimeout = val;
            return this;
        }

        public Builder writeTimeout(long val) {
            this.writeTimeout = val;
            return this;
        }

        /**
         * HttpResource is initialized with the Application before the settings are applied.
         */
        public void build(Application application) {
            HttpResource.init(application);
            new HttpInitialize().initialize(this);
        }
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
