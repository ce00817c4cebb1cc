/*
 * Factory for ICacheStrategy objects, all built on DefaultCacheStrategy, which stores a cache time
 * and a forced-refresh flag and accepts every result as valid. Each factory only picks the type
 * code. NONE, PRELOAD and FAILED are created on first use and shared by every caller. OFFLINE,
 * TIME and CREATOR_TIME return a new object on each call because they carry per-call settings.
 * CacheManager reads the type, the time and the flag.
 */
package com.meta.shadow.library.net.cache;

public class CacheStrategy {

    /**
     * Filled on the first call to the matching factory and reused from then on.
     */
    private static ICacheStrategy NONE;
    private static ICacheStrategy PRELOAD;
    private static ICacheStrategy FAILED;

    public static ICacheStrategy NONE() {
        // The same object goes to every caller, so calling setForcedRefresh or setCacheTimeSecond
        // on it changes it for all of them.
        if (NONE == null) {
            NONE = new DefaultCacheStrategy() {
                @Override
                public int getStrategyType() {
                    return STRATEGY_NONE_TYPE;
                }
            };
        }
        return NONE;
    }

    public static ICacheStrategy OFFLINE() {
        return OFFLINE(false);
    }

    public static ICacheStrategy OFFLINE(boolean forcedRefresh){
        DefaultCacheStrategy cacheStrategy = new DefaultCacheStrategy() {
            @Override
            public int getStrategyType() {
                return STRATEGY_OFFLINE_TYPE;
            }
        };
        // When true, CacheManager.asyncReadCache delivers null without reading, while saves still
        // go through.
        cacheStrategy.setForcedRefresh(forcedRefresh);
        return cacheStrategy;
    }


    /**
     * 基于时间的策略
     *
     * @param second 缓存时间间隔
     */
    public static ICacheStrategy TIME(int second) {
        // Same as TIME(second, false): the cache is read normally.
        return TIME(second, false);
    }

    /**
     * 基于时间的策略
     *
     * @param second 缓存时间间隔
     */
    public static ICacheStrategy TIME(int second, boolean forcedRefresh) {
        DefaultCacheStrategy cacheStrategy = new DefaultCacheStrategy() {
            @Override
            public int getStrategyType() {
                return STRATEGY_TIME_TYPE;
            }
        };
        // Stored as given, with no range check. CacheManager multiplies it by 1000, so TIME(300)
        // passes 300000 ms to DiskCache.
        cacheStrategy.setCacheTimeSecond(second);
        cacheStrategy.setForcedRefresh(forcedRefresh);
        return cacheStrategy;
    }

    /**
     * 基于时间的策略
     *
     * @param second 缓存时间间隔
     */
    public static ICacheStrategy CREATOR_TIME(int second, boolean forcedRefresh) {
        // Produces the same type and settings as TIME(second, forcedRefresh).
        DefaultCacheStrategy cacheStrategy = new DefaultCacheStrategy() {
            @Override
            public int getStrategyType() {
                return STRATEGY_TIME_TYPE;
            }
        };
        cacheStrategy.setCacheTimeSecond(second);
        cacheStrategy.setForcedRefresh(forcedRefresh);
        return cacheStrategy;
    }

    public static ICacheStrategy PRELOAD() {
        if (PRELOAD == null) {
            PRELOAD = new DefaultCacheStrategy() {
                @Override
                public int getStrategyType() {
                    return STRATEGY_PRE_LOAD_TYPE;
                }
            };
        }
        return PRELOAD;
    }

    public static ICacheStrategy FAILED() {
        if (FAILED == null) {
            FAILED = new DefaultCacheStrategy() {
                @Override
                public int getStrategyType() {
                    return STRATEGY_FAILED_TYPE;
                }
            };
        }
        return FAILED;
    }

    public static abstract class DefaultCacheStrategy<T> implements ICacheStrategy<T> {

        /**
         * Stays 0 unless set; the time-type factories always set it.
         */
        private int timeSecond = 0;
        private boolean forcedRefresh = false;

        @Override
        public void setCacheTimeSecond(int second) {
            timeSecond = second;
        }

        @Override
        public int getCacheTimeSecond() {
            return timeSecond;
        }

        @Override
        public boolean isValidCache(T result) {
            // Accepts every result, so asyncSaveCache stores any data unless a subclass overrides
            // this.
            return true;
        }

        @Override
        public void setForcedRefresh(boolean refresh) {
            forcedRefresh = refresh;
        }


        @Override
        public boolean forcedRefresh() {
            return forcedRefresh;
        }
    }
}
