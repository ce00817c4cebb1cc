/*
 * Lazily created singleton that wraps one cached thread pool, used by AnalyticsCore to move async
 * events off the caller's thread.
 */
package com.meta.shadow.library.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Analytics Sdk ExecutorService
 */
class AnalyticsExecutors {

    private static volatile AnalyticsExecutors instance;
    private ExecutorService mThreadPool;

    public static AnalyticsExecutors getInstance() {
        if (instance == null) {
            synchronized (AnalyticsExecutors.class) {
                if (instance == null) {
                    instance = new AnalyticsExecutors();
                }
            }
        }
        return instance;
    }

    private AnalyticsExecutors() {
        if (mThreadPool == null) {
    /**
     * 该种线程池有3种状态：创建线程、保存线程、移除线程，当向线程池总提交了一个任务时，它优先利用保存的线程去执行这个任务，如果没有保存
     * 的线程可用，那么就会创建一个新的线程去执行这个任务，如果有保存的线程超过60s未处理任务时，就会被移除，因此执行了很多短生命周期异步
     * 任务的程序可以使用该种线程池
     */
            mThreadPool = Executors.newCachedThreadPool();
        }
    }

    /**
     * If shutdown has been called, submitting here throws RejectedExecutionException, because the
     * singleton keeps the closed pool.
     */
    public void execute(Runnable runnable){
        if (mThreadPool != null) {
            mThreadPool.execute(runnable);
        }
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        // Already queued tasks still finish, but the pool is never recreated.
        if (mThreadPool != null) {
            mThreadPool.shutdown();

        }
    }

}
