/*
 * Converts objects to JSON strings for the cache and parses cached JSON back into a given Class or
 * generic Type. It uses one Gson held by a lazily created, process-wide singleton.
 */
package com.meta.shadow.library.net.cache.impl;

import com.google.gson.Gson;
import com.meta.shadow.library.net.cache.CacheConvert;

import java.lang.reflect.Type;

/**
 * <pre>
 * desc   : 默认的缓存序列化转换实现工具
 * </pre>
 */
public class DefaultConvert implements CacheConvert<String> {

    private static volatile DefaultConvert instance;
    private Gson gson;

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads, and the second null check inside the lock keeps concurrent first callers from each
     * creating one.
     */
    public static DefaultConvert get() {
        if (instance == null) {
            synchronized (DefaultConvert.class) {
                if (instance == null)
                    instance = new DefaultConvert();
            }
        }
        return instance;
    }

    private DefaultConvert() {
        if (this.gson == null) {
            this.gson = new Gson();
        }
    }

    @Override
    public <F> String fromConvert(F object) {
        checkNotNull();
        return gson.toJson(object);
    }

    @Override
    public <F> F toConvert(String cacheString, Class<F> type) {
        checkNotNull();
        return gson.fromJson(cacheString, type);
    }

    @Override
    public <F> F toConvert(String cacheString, Type type) {
        checkNotNull();
        return gson.fromJson(cacheString, type);
    }

    private void checkNotNull() {
        if (gson == null) throw new NullPointerException();
    }
}
