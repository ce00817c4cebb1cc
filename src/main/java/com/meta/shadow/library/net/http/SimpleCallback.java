/*
 * Empty success and failure handlers, so callers override only the callbacks they need.
 */
package com.meta.shadow.library.net.http;

import com.meta.shadow.library.net.http.exception.HttpBaseException;

/**
 * <pre>
 * desc   : 封装简单请求回调
 * </pre>
 */
public class SimpleCallback<T> extends OnRequestCallback<T> {
    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onFailed(HttpBaseException httpBaseException) {

    }
}
