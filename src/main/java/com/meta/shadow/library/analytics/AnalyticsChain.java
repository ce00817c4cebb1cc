package com.meta.shadow.library.analytics;

import java.util.Map;

/**
 * Analytics Sdk Chain
 */
public interface AnalyticsChain {

    /**
     * 获取当前埋点事件Event
     */
    Event kind();

    /**
     * 获取当前埋点数据{@link Map<String, Object>}
     */
    Map<String, Object> params();

}
