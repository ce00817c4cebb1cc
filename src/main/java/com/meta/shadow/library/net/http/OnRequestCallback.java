/*
 * Request callback: subclasses must handle success and failure, while cache delivery is optional.
 * The two-argument onCache forwards to the one-argument form unless overridden.
 */
package com.meta.shadow.library.net.http;

import com.meta.shadow.library.net.cache.ICacheStrategy;
import com.meta.shadow.library.net.http.exception.HttpBaseException;

/**
 * <pre>
 * desc   : 请求的回调
 * </pre>
 */
public abstract class OnRequestCallback<T> {
     public abstract void onSuccess(T data);

    public void onCache(T data) {
    }

    public void onCache(T data, ICacheStrategy strategy) { //需要针对缓存的回调
        onCache(data);
    }

    public abstract void onFailed(HttpBaseException httpBaseException);
}
