package com.meta.shadow.library.net.cache;

import java.lang.reflect.Type;

/**
 * 缓存转换器
 *
 * @param <T> 数据数据类型
 */
public interface CacheConvert<T> {

    <F> T fromConvert(F value);

    <F> F toConvert(T value, Class<F> clazz);

    <F> F toConvert(T value, Type type);
}
