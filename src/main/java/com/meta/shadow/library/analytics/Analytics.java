/*
 * Static entry point for recording analytics events. Callers either chain
 * kind(...).put(...).send() or call send(event, params) directly, and both hand the work to one
 * single-thread executor, so the caller returns at once and tasks run one after another in
 * submission order. Builder.send first checks a toggle and the current process. Outside the main
 * process, with host sending enabled, it forwards kind, description and params through an IPC
 * proxy and falls back to AnalyticsCore only when that call fails or throws. The other static
 * methods only pass configuration through to the AnalyticsCore singleton.
 */
package com.meta.shadow.library.analytics;

import android.text.TextUtils;

import com.meta.p4n.trace.L;
import com.meta.shadow.library.analytics.constant.BaseAnalyticsToggleControl;
import com.meta.shadow.library.analytics.ipc.IHostSendAnalytics;
import com.meta.shadow.library.common.base.HostApp;
import com.meta.shadow.library.common.utils.ProcessUtil;
import com.meta.shadow.library.ipc.IPC;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Analytics Sdk Client
 */
public class Analytics {

    /**
     * Shared by both send paths; a single worker thread keeps events from one process in the order
     * they were submitted.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    private Analytics() {
    }

    /**
     * @param event 埋点事件 {@link Event} 必须
     * @return {@link Builder}
     */
    public static Builder kind(Event event) {
        return new Builder(event);
    }

    /**
     * 设置分隔符
     *
     * @param delimiter 分隔符
     */
    public static void setDefaultDelimiter(String delimiter) {
        AnalyticsCore.get().setDefaultDelimiter(delimiter);
    }

    /**
     * 注册拦截器
     *
     * @param interceptor 埋点拦截器
     */
    public static void registerInterceptor(AnalyticsInterceptor interceptor) {
        AnalyticsCore.get().registerInterceptor(interceptor);
    }

    /**
     * 注册兼容操作，由接入方实现
     *
     * @param action {@link OnAnalyticsCompatibleAction}
     */
    public static void setOnAnalyticsCompatibleAction(OnAnalyticsCompatibleAction action) {
        AnalyticsCore.get().setOnAnalyticsCompatibleAction(action);
    }


    /***
     * 开启或关闭埋点发送策略
     * @param enable true开启策略 false不开启策略
     */
    public static void setSendStrategyEnable(boolean enable) {
        AnalyticsCore.get().setSendStrategyEnable(enable);
    }


    /**
     * 不经过{@link Builder}，直接交给{@link AnalyticsCore}发送
     *
     * @param event  {@link Event}
     * @param params 埋点参数
     */
    public static void send(Event event, HashMap<String, Object> params) {
        // Skips the process check and IPC routing that Builder.send applies; the params map is
        // handed to the chain by reference.
        singleExecutor.execute(() -> AnalyticsCore.get().sendAnalytics(new DefaultAnalyticsChain(event, params)));
    }

    public static class Builder {

        protected Event event;
        /**
         * Collected params; the same map object later becomes the chain's params and receives the
         * "kind" entry.
         */
        protected Map<String, Object> map;

        private Builder() {
        }

        private Builder(Event event) {
            this.event = event;
            if (map == null) {
                map = new HashMap<>();
            } else {
                map.clear();
            }
        }

        /**
         * A null or empty key is dropped silently; a null value is stored, since HashMap accepts
         * null values.
         */
        public Builder put(String key, Object value) {
            if (!TextUtils.isEmpty(key)) {
                map.put(key, value);
            }
            return this;
        }

        /**
         * A null or empty map is ignored; otherwise entries are copied in, and existing keys are
         * overwritten.
         */
        public Builder put(Map<String, Object> map) {
            if (map != null && map.size() > 0) {
                this.map.putAll(map);
            }
            return this;
        }

        /**
         * Calls the visitor once per entry currently in the map, in HashMap iteration order, which
         * is not insertion order.
         */
        public Builder visitMap(IMapVisitor visitor) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                visitor.on(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public void send() {
            // An empty or null kind means nothing is logged or queued.
            if (TextUtils.isEmpty(event.getKind())) return;
            L.d("anxin_host_analytic", "send event:", event.getKind());
            singleExecutor.execute(() -> {

                // Forwarding happens only when the host toggle is on and this is not the main
                // process; in the main process the event always goes straight to AnalyticsCore.
                if (BaseAnalyticsToggleControl.INSTANCE.shouldSendAnalyticsOnHost() &&
                        !ProcessUtil.INSTANCE.isMainProcess(HostApp.INSTANCE.getContext())) {

                    L.d("anxin_host_analytic", "到主进程发送埋点");

                    boolean success = false;
                    try {
                        // The IPC send takes a HashMap, so another Map type is copied; a HashMap
                        // is passed as is.
                        HashMap parms = map instanceof HashMap ? (HashMap) map : new HashMap(map);

                        success = IPC.INSTANCE.getProxy(
                                HostApp.INSTANCE.getApplication(),
                                IHostSendAnalytics.class
                        ).send(event.getKind(), event.getDesc(), parms);
                    } catch (Throwable e) {
                        // Any failure, including one from obtaining the proxy, leaves success
                        // false, so the local path below still runs.
                        e.printStackTrace();
                    }

                    L.d("anxin_host_analytic", "success", success);

                    if (success) return;

                    L.e("anxin_host_analytic", "到主进程发送埋点失败");
                }

                // Reached when host routing is off, when running in the main process, or when
                // forwarding returned false or threw.
                AnalyticsCore.get().sendAnalytics(new DefaultAnalyticsChain(event, map));
            });
        }

        public interface IMapVisitor {
            void on(String key, Object o);
        }
    }

}
