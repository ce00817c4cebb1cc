/*
 * Process-wide singleton that delivers one event chain. It adds the "kind" entry to the params,
 * runs the registered interceptors in order, and uploads any events saved earlier when the network
 * is up. It then lets the optional send strategy claim the event, and otherwise posts it to the
 * server or appends it to a local file when offline. File access and the interceptor loop share
 * the instance lock, so an upload of saved events and a new append never overlap.
 */
package com.meta.shadow.library.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meta.shadow.library.analytics.net.AnalyticsHttpApi;
import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.utils.NetworkUtil;
import com.meta.shadow.library.net.http.core.HttpCore;
import com.meta.shadow.library.net.http.core.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;

import retrofit2.Response;

/**
 * Analytics Sdk Core
 */
class AnalyticsCore {

    /**
     * Not read by the send path here; it is only stored and returned through getDefaultDelimiter.
     */
    private String defaultDelimiter = "";//默认间隔符号

    private final String FILE_NAME_ALL_NEW_EVENT = "allNewEvent.event";

    private OnAnalyticsCompatibleAction mOnAnalyticsCompatibleAction;

    private Gson gson = new Gson();

    /**
     * Created when the class loads, so get() normally returns it without entering the lock.
     */
    private static volatile AnalyticsCore instance = new AnalyticsCore();

    /**
     * Created lazily under the lock; a LinkedHashSet runs interceptors in registration order and
     * ignores a second registration of an equal interceptor.
     */
    private LinkedHashSet<AnalyticsInterceptor> analyticsInterceptors;
    /**
     * Off by default; while false, AnalyticsSendStrategy is never consulted.
     */
    private boolean enableSendStrategy = false;


    private AnalyticsCore() {
    }

    /**
     * 双重检查获取单例
     */
    public static AnalyticsCore get() {
        if (instance == null) {
            synchronized (AnalyticsCore.class) {
                if (instance == null) {
                    instance = new AnalyticsCore();
                }
            }
        }
        return instance;
    }


    /**
     * @param analyticsCompatibleAction 埋点兼容的操作
     */
    void setOnAnalyticsCompatibleAction(OnAnalyticsCompatibleAction analyticsCompatibleAction) {
        this.mOnAnalyticsCompatibleAction = analyticsCompatibleAction;
    }

    void setSendStrategyEnable(boolean enable) {
        this.enableSendStrategy = enable;
    }

    /**
     * 设置分隔符
     *
     * @param delimiter 分隔符
     */
    void setDefaultDelimiter(String delimiter) {
        this.defaultDelimiter = delimiter;
    }

    String getDefaultDelimiter() {
        return defaultDelimiter;
    }

    /**
     * 注册全局拦截器
     *
     * @param interceptor 埋点拦截器
     */
    synchronized void registerInterceptor(AnalyticsInterceptor interceptor) {
        if (analyticsInterceptors == null) {
            analyticsInterceptors = new LinkedHashSet<>();
        }
        this.analyticsInterceptors.add(interceptor);
    }

    /**
     * 内部发送埋点
     *
     * @param chain AnalyticsChain
     */
    void sendAnalytics(AnalyticsChain chain) {
        // A null chain, null event or empty kind is dropped without any logging.
        if (chain == null || chain.kind() == null || TextUtils.isEmpty(chain.kind().getKind())) {
            return;
        }

        // 判断是否需要进行异步操作
        String kind = chain.kind().getKind();
        // The field is read once, so a concurrent setter cannot swap the action between the check
        // and its use.
        OnAnalyticsCompatibleAction action = this.mOnAnalyticsCompatibleAction;
        // An async answer moves the whole sync path, interceptors included, onto the cached pool
        // of AnalyticsExecutors.
        if (action != null && action.isAsyncAction(chain)) {
            asyncSendAnalytics(chain);//异步埋点
        } else {
            syncSendAnalytics(chain);//同步埋点
        }
    }

    /**
     * 本地存储：每个事件以一行 JSON 追加到 {@link #FILE_NAME_ALL_NEW_EVENT}，有网时由 {@link #sendSaved()} 补发
     *
     * @param params 需要保存的数据
     */
    private synchronized void saveToLocal(Map<String, Object> params) {
        // Opened in append mode, one JSON object per line, e.g. two offline events leave
        // {"kind":"a"} and {"kind":"b"} on separate lines.
        try (FileWriter writer = new FileWriter(localFile(), true)) {
            writer.write(gson().toJson(params) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the events saveToLocal kept, as one upload; the file goes only once the server took them.
     */
    private synchronized void sendSaved() {
        File file = localFile();
        if (!file.exists()) return;
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) lines.add(line);
            }
            HashMap<String, String> logMap = new HashMap<>();
            // Lines are joined into one JSON array, e.g. {"kind":"a"} and {"kind":"b"} become
            // [{"kind":"a"},{"kind":"b"}], matching the single-event form built by createLogMap.
            logMap.put("log", "[" + TextUtils.join(",", lines) + "]");
            // Runs synchronously on the calling thread while the lock is held, so saveToLocal
            // waits until the upload returns.
            Response<?> response = HttpRequest.create(AnalyticsHttpApi.API().pushAnalytics(logMap), HttpCore.HttpType.Analytics).sync();
            // Any failure response or exception keeps the file, and the same lines are sent again
            // on the next online event.
            if (response != null && response.isSuccessful()) file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private File localFile() {
        // Stored in the app's internal files directory.
        return new File(HostApp.INSTANCE.getContext().getFilesDir(), FILE_NAME_ALL_NEW_EVENT);
    }

    /**
     * 异步发送
     *
     * @param chain AnalyticsChain
     */
    private void asyncSendAnalytics(AnalyticsChain chain) {
        AnalyticsExecutors.getInstance().execute(() -> syncSendAnalytics(chain));
    }

    /**
     * 同步发送
     *
     * @param chain AnalyticsChain
     */
    private void syncSendAnalytics(AnalyticsChain chain) {
        // Mutates the caller's map, overwriting any caller-supplied "kind", before interceptors
        // see it.
        chain.params().put("kind", chain.kind().getKind());
        chain = loopInterceptors(chain);
        boolean online = NetworkUtil.isNetworkAvailable(HostApp.INSTANCE.getContext());
        // Saved events are uploaded, and their file removed on success, before the current event
        // is handled, so older events go out first.
        if (online) sendSaved();
        /* 发送策略未处理时，默认同步发送埋点：
         * 1、网络可用 发送埋点
         * 2、网络不可用 保存本地
         */
        if(enableSendStrategy && AnalyticsSendStrategy.INSTANCE.handleChain(chain)){
            return;
        }
        // Uses the same connectivity reading taken before the flush, not a fresh check.
        if (online) {
            sendToServer(chain.params());
        } else {
            saveToLocal(chain.params());
        }
    }

    /**
     * 循环执行拦截器
     */
    private synchronized AnalyticsChain loopInterceptors(AnalyticsChain chain) {
        // Shares the instance lock with registerInterceptor, so the set cannot change during
        // iteration; an interceptor that throws is logged and the rest still run on the same,
        // mutated chain.
        if (analyticsInterceptors != null && analyticsInterceptors.size() > 0) {
            for (AnalyticsInterceptor interceptor : analyticsInterceptors) {
                try {
                    interceptor.intercept(chain);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return chain;
    }

    /**
     * 发送到服务器
     *
     * @param params 需要发送的数据
     */
    private void sendToServer(Map<String, Object> params) {
        HashMap<String, String> logMap = createLogMap(params);
        // Queued asynchronously; only the offline branch writes to the local file.
        HttpRequest.create(AnalyticsHttpApi.API().pushAnalytics(logMap), HttpCore.HttpType.Analytics).async();
    }

    private HashMap<String, String> createLogMap(Map<String, Object> params) {
        // A single event is wrapped as a one-element array, e.g. {"kind":"a"} is sent as
        // [{"kind":"a"}].
        String logJson = "[" + gson().toJson(params) + "]";

        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("log", logJson);
        return logMap;
    }

    private Gson gson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


}
