package com.meta.shadow.library.net.cache;

import androidx.annotation.IntDef;

public interface ICacheStrategy<T> {

    int STRATEGY_NONE_TYPE = 0X0;      //默认 策略
    int STRATEGY_OFFLINE_TYPE = 0X1;   //离线 策略
    int STRATEGY_TIME_TYPE = 0X2;      //时间 控制策略
    int STRATEGY_PRE_LOAD_TYPE = 0X3;  //网络预加载的 缓存策略
    int STRATEGY_FAILED_TYPE = 0X4;    //网络失败的 缓存策略

    @IntDef({STRATEGY_NONE_TYPE, STRATEGY_OFFLINE_TYPE, STRATEGY_TIME_TYPE, STRATEGY_PRE_LOAD_TYPE, STRATEGY_FAILED_TYPE})
    @interface StrategyType {
    }

    /**
     * strategy
     * int STRATEGY_NONE_TYPE = 0X0;      //默认 策略
     * int STRATEGY_OFFLINE_TYPE = 0X1;   //离线 策略
     * int STRATEGY_TIME_TYPE = 0X2;      //时间 控制策略
     * int STRATEGY_PRE_LOAD_TYPE = 0X3;  //网络预加载的 缓存策略
     * int STRATEGY_FAILED_TYPE = 0X4;    //网络失败的 缓存策略
     *
     * @return See {@link StrategyType}
     */
    int getStrategyType();

    /**
     * cache times
     *
     * @param second 缓存时间（秒）
     */
    void setCacheTimeSecond(int second);

    /**
     * In seconds. CacheManager reads it only for STRATEGY_TIME_TYPE.
     */
    int getCacheTimeSecond();

    /**
     * 结果的有效果性
     */
    boolean isValidCache(T result);

    /**
     * 强制刷新数据
     */
    void setForcedRefresh(boolean refresh);

    /**
     * True makes reads skip the cache, while saving still goes ahead.
     */
    boolean forcedRefresh();
}
