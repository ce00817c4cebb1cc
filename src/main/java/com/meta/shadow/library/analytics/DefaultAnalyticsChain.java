/*
 * Holds an event with its params map, and substitutes an empty HashMap for null so params() never
 * returns null.
 */
package com.meta.shadow.library.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics Sdk Default Chain
 */
class DefaultAnalyticsChain implements AnalyticsChain {

    private Event event;

    private Map<String, Object> map;

    /**
     * The given map is kept by reference, so writes through params() reach the caller's map.
     */
    DefaultAnalyticsChain(Event event, Map<String, Object> map) {
        this.event = event;
        this.map = map;
        if (map == null) {
            this.map = new HashMap<>();
        }
    }

    @Override
    public Event kind() {
        return event;
    }

    @Override
    public Map<String, Object> params() {
        return map;
    }



}
