/*
 * Holds one Retrofit and OkHttp stack per HttpType and runs calls made from it. Timeouts and
 * interceptors are set on the builder, and initialize then builds the client once, so builder
 * changes made later never reach it. request picks a path from the cache strategy: read the cache
 * first, read it alongside the network request, or read it after a network failure. realRequest
 * runs an optional network check, then enqueues the call and records it by tag, and HttpCallback
 * removes that entry when the call finishes. Results, cached data and errors are all reported
 * through the OnRequestCallback.
 */
package com.meta.shadow.library.net.http.core;

import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.meta.shadow.library.net.cache.CacheManager;
import com.meta.shadow.library.net.cache.ICacheStrategy;
import com.meta.shadow.library.net.http.OnHttpInitializeCall;
import com.meta.shadow.library.net.http.OnRequestCallback;
import com.meta.shadow.library.net.http.config.HttpConstant;
import com.meta.shadow.library.net.http.convert.HttpConverterFactory;
import com.meta.shadow.library.net.http.exception.ExceptionParser;
import com.meta.shadow.library.net.http.exception.HttpBaseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCore {

    /**
     * Each type carries its own lock object, so creating the Default and Analytics instances never
     * blocks one on the other.
     */
    public enum HttpType {
        Default, Analytics;

        private final Object lock = new Object();
    }

    private final static Map<HttpType, HttpCore> INSTANCES = new ConcurrentHashMap<>();

    /**
     * The lookup is repeated inside the lock, so two threads racing for the same type still end up
     * sharing one instance.
     */
    public static HttpCore getInstance(HttpType httpType) {
        HttpCore instance = INSTANCES.get(httpType);
        if (instance == null) {
            synchronized (httpType.lock) {
                instance = INSTANCES.get(httpType);
                if (instance == null) {
                    instance = new HttpCore();
                    INSTANCES.put(httpType, instance);
                }
            }
        }
        return instance;
    }

    private Retrofit retrofit;
    private OkHttpClient.Builder okHttpClientBuilder;
    private OkHttpClient okHttpClient;
    private OnHttpInitializeCall<Boolean> checkNetworkAvailable;
    /**
     * Maps a tag to the most recently enqueued call with that tag; a new call with the same tag
     * overwrites the entry.
     */
    private Map<String, Call<?>> cancelCallMap = new ConcurrentHashMap<>();

    private HttpCore() {
        okHttpClientBuilder = new OkHttpClient.Builder()
                .callTimeout(HttpConstant.HTTP_CALL_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(HttpConstant.HTTP_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConstant.HTTP_READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConstant.HTTP_WRITE_TIME_OUT, TimeUnit.MILLISECONDS);
        // With DEBUG off, the client ignores the system proxy settings.
        if (!HttpConstant.DEBUG) {
            //No Proxy
            okHttpClientBuilder.proxy(Proxy.NO_PROXY);
        }
    }

    /**
     * This and the other timeout setters change only the builder, so they take effect only if
     * called before initialize.
     */
    public void callTimeout(long time) {
        okHttpClientBuilder.callTimeout(time, TimeUnit.MILLISECONDS);
    }

    public void connectTimeout(long time) {
        okHttpClientBuilder.connectTimeout(time, TimeUnit.MILLISECONDS);
    }

    public void readTimeout(long time) {
        okHttpClientBuilder.readTimeout(time, TimeUnit.MILLISECONDS);
    }

    public void writeTimeout(long time) {
        okHttpClientBuilder.writeTimeout(time, TimeUnit.MILLISECONDS);
    }

    /**
     * Interceptors must also be added before initialize, because the client is built there.
     */
    public void addInterceptor(Interceptor interceptor) {
        if (okHttpClientBuilder != null) {
            okHttpClientBuilder.addInterceptor(interceptor);
        }
    }

    public void addNetworkInterceptor(Interceptor interceptor) {
        if (okHttpClientBuilder != null) {
            okHttpClientBuilder.addNetworkInterceptor(interceptor);
        }
    }

    /**
     * Only the first call takes effect, and later base URLs are ignored. Retrofit rejects a base
     * URL whose path does not end in '/'.
     */
    public void initialize(String baseUrl) {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(HttpConverterFactory.create());
            if (null != okHttpClientBuilder) {
                okHttpClient = okHttpClientBuilder.build();
                builder.client(okHttpClient);
            }
            retrofit = builder.build();
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public <T> T createService(Class<T> clazz) {
        if (null != retrofit) {
            return retrofit.create(clazz);
        }
        return null;
    }

    public String getBaseUrl() {
        if (retrofit != null) {
            return retrofit.baseUrl().toString();
        }
        return null;
    }

    public void setCheckNetworkAvailable(OnHttpInitializeCall<Boolean> checkNetworkAvailable) {
        this.checkNetworkAvailable = checkNetworkAvailable;
    }

    /**
     * Does nothing before initialize. Canceled calls end in onFailure, which removes their tag
     * entries.
     */
    void cancelAll() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * Acts only when the call is the one stored for its tag, so a finished call never cancels a
     * later call with the same tag.
     */
    <T> void cancelWithTag(Call<T> call) {
        String tag = getTag(call);
        if (cancelCallMap.get(tag) == call) {
            cancelWithTag(tag);
        }
    }

    /**
     * Cancels the call stored for the tag and drops its entry; an unknown tag does nothing.
     */
    void cancelWithTag(String tag) {
        if (cancelCallMap.containsKey(tag)) {
            cancel(cancelCallMap.get(tag));
            cancelCallMap.remove(tag);
        }
    }

    private <T> void cancel(Call<T> call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Reads the first type argument of the callback's direct superclass. For an anonymous subclass
     * of a generic callback class written with List<Item>, it returns List<Item>. A lambda, a
     * non-generic class, or a class that implements an interface directly returns null, and then
     * no cache is read.
     */
    private <T> Type getRequestDataType(Class<T> callback) {
        Type superClassType = callback.getGenericSuperclass();
        if (superClassType != null && superClassType instanceof ParameterizedType) {
            Type[] type = ((ParameterizedType) superClassType).getActualTypeArguments();
            if (type.length > 0) {
                return type[0];
            }
        }
        return null;
    }

    <T> Response<T> syncRequest(Call<T> call) throws IOException {
        // execute() blocks the thread, so calls from the main thread are refused.
        checkMainThread("syncRequest");
        return call.execute();
    }

    private void checkMainThread(String methodName) {
        // Threads are compared by name, so any thread whose name matches the main thread's name is
        // rejected as well.
        if (TextUtils.equals(Thread.currentThread().getName(), Looper.getMainLooper().getThread().getName())) {
            throw new IllegalThreadStateException("[" + methodName + "] Must call release on the main thread");
        }
    }

    @SuppressWarnings("unchecked")
    <T> void request(final Call<T> call, final ICacheStrategy<T> cacheStrategy,
                     final OnRequestCallback<T> callback) {
        // Stays true unless the cache-first path hands the network decision to the cache reader.
        boolean isRealRequest = true;

        //Callback to extract the generic parameters of the entity

        Type typeOfRequestData = null;
        // Strategies not listed here go straight to the network; for the failure strategy, the
        // cache is read in onFailure instead.
        switch (cacheStrategy.getStrategyType()) {
            // read the cache first, request only when there is none
            case ICacheStrategy.STRATEGY_OFFLINE_TYPE:
            // For the offline and time strategies, when the data type cannot be resolved, the flag
            // stays true and the network is used directly.
            case ICacheStrategy.STRATEGY_TIME_TYPE:
                if (callback != null) {
                    typeOfRequestData = getRequestDataType(callback.getClass());
                }

                if (typeOfRequestData != null) {
                    isRealRequest = false;
                    // The network request is made only from inside this consumer and only when
                    // nothing is cached, so a cache hit gives onCache and no network call.
                    // callback is non-null here, because the type is resolved only when a callback
                    // exists.
                    CacheManager.asyncReadCache(call, typeOfRequestData, cacheStrategy, new Consumer<T>() {
                        @Override
                        public void accept(T data) {
                            if (data != null)
                                callback.onCache(data, cacheStrategy);
                            else
                                realRequest(call, cacheStrategy, callback);
                        }
                    });
                }
                break;
            // deliver the cache and request as well
            case ICacheStrategy.STRATEGY_PRE_LOAD_TYPE:
                if (callback != null) {
                    typeOfRequestData = getRequestDataType(callback.getClass());
                }

                if (typeOfRequestData != null) {
                    // The flag stays true, so the network request starts right after this read; no
                    // order between onCache and the network result is enforced here.
                    CacheManager.asyncReadCache(call, typeOfRequestData, cacheStrategy, new Consumer<T>() {
                        @Override
                        public void accept(T data) {
                            if (data != null) {
                                callback.onCache(data, cacheStrategy);
                            }
                        }
                    });
                }
                break;
        }

        if (isRealRequest) {
            realRequest(call, cacheStrategy, callback);
        }
    }

    private <T> void realRequest(Call<T> call, final ICacheStrategy<T> cacheStrategy,
                                 final OnRequestCallback<T> callback) {
        // When the check reports no network, onFailed receives a network error and the call is
        // neither enqueued nor recorded.
        if (checkNetworkAvailable != null) {
            if (!checkNetworkAvailable.onCall()) {
                if (callback != null) {
                    callback.onFailed(new HttpBaseException(HttpBaseException.ERROR_TYPE_NETWORK,
                            ErrorMessage.MESSAGE_NET_NOT_AVAILABLE));
                }
                return;
            }
        }

        // A Retrofit call can run only once. This exception reaches HttpRequest.async, which
        // reports it through onFailed.
        if (call.isExecuted()) {
            throw new RuntimeException("HttpCore request call already requested, please do not repeat!");
        }

        String tag = getTag(call);
        if (!isEmpty(tag)) {
            // A later call with the same tag replaces this entry, so cancelWithTag(tag) reaches
            // only the newest one.
            cancelCallMap.put(tag, call);
        }
        call.enqueue(new HttpCallback<>(cacheStrategy, callback));
    }

    private static <T> String getTag(Call<T> call) {
        // An explicit String tag on the request wins; otherwise the text of the Invocation tag is
        // used.
        String tag = call.request().tag(String.class);
        if (isEmpty(tag)) {
            tag = String.valueOf(call.request().tag(Invocation.class));
        }
        return isEmpty(tag) ? "" : tag;
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Delivers a call's outcome to the request callback. Both completion paths end with
     * cancelWithTag(call), which removes the tag entry only while this call is still the one
     * stored.
     */
    final class HttpCallback<T> implements Callback<T> {
        private OnRequestCallback<T> callback;
        private ICacheStrategy<T> cacheStrategy;

        HttpCallback(ICacheStrategy<T> strategy, OnRequestCallback<T> callback) {
            this.callback = callback;
            this.cacheStrategy = strategy;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Without a callback the result is dropped; the tag entry is still removed.
            if (callback == null) {
                cancelWithTag(call);
                return;
            }
            try {
                // Any 2xx status counts as success. A null body, as with 204, is still passed to
                // onSuccess but is not cached.
                if (response.isSuccessful()) {
                    T t = response.body();
                    // onSuccess runs before the save. If it throws, the catch reports onFailed and
                    // the cache is not written.
                    callback.onSuccess(t);
                    if (t != null) {
                        CacheManager.asyncSaveCache(call, cacheStrategy, t);
                    }
                } else {
                    HttpBaseException httpBaseException = new HttpBaseException();
                    // The HTTP status becomes the error type; a 404, for example, gives error type
                    // 404 and a message ending in "404".
                    httpBaseException.setErrorType(response.code());
                    httpBaseException.setErrorMsg(ErrorMessage.MESSAGE_SYSTEM_ERROR_AND_CODE + response.code());
                    callback.onFailed(httpBaseException);
                }
            } catch (Throwable e) {
                callback.onFailed(ExceptionParser.parser(e));
            }
            cancelWithTag(call);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            try {
                if (callback != null) {
                    // fall back to the cache when the request fails
                    if (cacheStrategy.getStrategyType() == ICacheStrategy.STRATEGY_FAILED_TYPE) {

                        Type typeOfRequestData = getRequestDataType(callback.getClass());
                        if (typeOfRequestData != null) {
                            CacheManager.asyncReadCache(call, typeOfRequestData, cacheStrategy, new Consumer<T>() {
                                @Override
                                public void accept(T data) {
                                    if (data != null)
                                        callback.onCache(data, cacheStrategy);
                                    else
                                        callback.onFailed(ExceptionParser.parser(t));
                                }
                            });
                        } else {
                            callback.onFailed(ExceptionParser.parser(t));
                        }

                    } else {
                        callback.onFailed(ExceptionParser.parser(t));
                    }
                }
            } catch (Throwable e) {
                if (HttpConstant.DEBUG) {
                    e.printStackTrace();
                }
            }
            cancelWithTag(call);
        }
    }


}
