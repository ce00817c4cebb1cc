package com.meta.shadow.library.net.http;

/**
 * <pre>
 * desc   : 网络框架初始化的回调
 * </pre>
 */
public interface OnHttpInitializeCall<T> {
    /**
     * Returns a value on demand; the base header supplier is called once per request.
     */
    T onCall();
}
