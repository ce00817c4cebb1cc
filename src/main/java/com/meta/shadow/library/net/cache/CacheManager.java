/*
 * Static layer over DiskCache that saves and reads responses under a key made of the request text
 * plus a user id, with behavior chosen by an ICacheStrategy. initDiskCache sets the DefaultConvert
 * converter before initializing the disk cache. The user id comes from a callback set through
 * setUserUniqueID, so the same request is cached separately for each user.
 */
package com.meta.shadow.library.net.cache;

import androidx.core.util.Consumer;

import com.meta.shadow.library.net.cache.impl.DefaultConvert;
import com.meta.shadow.library.net.cache.impl.DiskCache;
import com.meta.shadow.library.net.http.OnHttpInitializeCall;

import java.io.File;
import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * cache 提供磁盘缓存处理
 */
public class CacheManager {

    private static OnHttpInitializeCall<String> userUniqueID;

    public static void setUserUniqueID(OnHttpInitializeCall<String> call) {
        userUniqueID = call;
    }

    /**
     * return 拿不到数据的时候为空字符串
     */
    public static String getUserUniqueID() {
        if (CacheManager.userUniqueID != null) {
            String uniqueID = CacheManager.userUniqueID.onCall();
            if (!isEmpty(uniqueID)) {
                return uniqueID;
            }
        }
        // Returned when no callback is set or it yields null or empty, so keys then end with a
        // bare underscore.
        return "";
    }

    /**
     * 缓存数据到缓存中
     */
    public static <T> void asyncSaveCache(Call<T> ori, ICacheStrategy<T> cacheStrategy, T data) {
        // Nothing is saved for the NONE type or when isValidCache rejects the data; forced refresh
        // does not block saving.
        if (cacheStrategy.getStrategyType() != ICacheStrategy.STRATEGY_NONE_TYPE
                && cacheStrategy.isValidCache(data)
        ) {
            String key = createKey(ori);
            DiskCache.INSTANCE.asyncSave(key, data);
        }
    }

    /**
     * 读取缓存中的数据
     */
    public static <T> void asyncReadCache(Call<T> ori, Type type, ICacheStrategy<T> cacheStrategy, Consumer<T> onDataReceive) {
        if (cacheStrategy.getStrategyType() == ICacheStrategy.STRATEGY_NONE_TYPE) {
            // A null delivered at once, on the caller's thread, means no cached data.
            onDataReceive.accept(null);
            return;
        }

        // Forced refresh skips only the read; the fresh response is still saved by asyncSaveCache.
        if (cacheStrategy.forcedRefresh()) {
            onDataReceive.accept(null);
            return;
        }

        String key = createKey(ori);
        long localExpire = DiskCache.NEVER_EXPIRES;
        if (cacheStrategy.getStrategyType() == ICacheStrategy.STRATEGY_TIME_TYPE) {
            // TIME(60) gives 60000 ms, and the 1000L keeps the product in long. OFFLINE, PRELOAD
            // and FAILED keep NEVER_EXPIRES.
            localExpire = cacheStrategy.getCacheTimeSecond() * 1000L;
        }
        DiskCache.INSTANCE.asyncGet(key, type, localExpire, onDataReceive);
    }

    public static void initDiskCache(File dir, int appVersion, long maxSize) {
        DiskCache.INSTANCE.setCacheConvert(DefaultConvert.get());
        DiskCache.INSTANCE.init(dir, appVersion, maxSize);
    }

    public static void clearCache() {
        DiskCache.INSTANCE.asyncClear();
    }

    public static void syncClearCache() {
        DiskCache.INSTANCE.syncClear();
    }

    private static <T> String createKey(Call<T> call) {
        // Appending the user id gives each user a separate key for the same request.
        return call.request().toString() + "_" + getUserUniqueID();
    }

    private static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
