package com.meta.shadow.library.analytics;

/**
 * Analytics Sdk 最底层埋点兼容，注册即可覆盖所有埋点操作兼容，具体业务建议使用{@link AnalyticsInterceptor}
 */
public interface OnAnalyticsCompatibleAction {

    /**
     * @param analyticsChain {@link AnalyticsChain}
     * @return 是否是异步操作，如果是异步操作，则在切线程后回调{@link AnalyticsInterceptor}
     */
    boolean isAsyncAction(AnalyticsChain analyticsChain);

}
