/*
 * Callback that may read or change each event's params before delivery.
 */
package com.meta.shadow.library.analytics;

/**
 * Analytics Sdk Interceptor
 */
public interface AnalyticsInterceptor {

    void intercept(AnalyticsChain chain) throws Exception;

}
