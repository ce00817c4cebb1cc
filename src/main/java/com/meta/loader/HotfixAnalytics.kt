/*
 * Defines the loader's analytics events and buffers builders sent before initialize runs.
 * initialize flushes the buffer, tags each builder with process type and debug mode, logs its
 * fields, then marks itself initialized. sendByQueue checks the volatile flag first, then checks
 * it again under the queue lock, so a builder sent during the flush is sent after it and never
 * left in the buffer. Builders sent after initialization get no process or debug tags.
 */
package com.meta.loader

import com.meta.p4n.tags.Initialize
import com.meta.p4n.trace.Logger
import com.meta.p4n.trace.interfaces.ILog
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.Event
import java.util.LinkedList

@Suppress("SpellCheckingInspection", "unused")
object HotfixAnalytics {

    /**
     * Each event has an id and a Chinese label.
     */
    val EVENT_HOTFIX_STARTUP = Event("event_hotfix_startup", "热更开始")
    val EVENT_HOTFIX_MODULE_LOAD_STARTUP = Event("event_hotfix_module_load_startup", "模块加载开始")
    val EVENT_HOTFIX_MODULE_LOAD_COMPLETE = Event("event_hotfix_module_load_complete", "模块加载完成")
    val EVENT_HOTFIX_REQUEST_STARTUP = Event("event_hotfix_request_startup", "热更请求开始")
    val EVENT_HOTFIX_REQUEST_COMPLETE = Event("event_hotfix_request_complete", "热更请求结束")
    val EVENT_HOTFIX_DOWNLOAD_STARTUP = Event("event_hotfix_download_startup", "热更下载开始")
    val EVENT_HOTFIX_DOWNLOAD_COMPLETE = Event("event_hotfix_download_complete", "热更下载结束")
    val EVENT_HOTFIX_DOWNLOAD_ZIP_CHECK = Event("event_hotfix_download_zip_check", "热更下载文件检查")

    private val log: ILog = Logger.get("h4x-a7s")
    /**
     * Accessed only while holding its own lock.
     */
    private val queue = LinkedList<Analytics.Builder>()

    @Initialize(async = true, priority = Int.MIN_VALUE)
    @JvmStatic
    fun initialize() {
        synchronized(queue) {
            queue.forEach {
                it.put("process", Hotfix.processType.name)
                    .put("debug_mode", Hotfix.debugMode)
                    .visitMap { f, v -> log.i(f, v) }
                    .send()
            }
            queue.clear()
            // Set inside the lock after the flush, so a concurrent sendByQueue waits, then sends
            // directly.
            initialized = true
        }
    }

    @Volatile
    private var initialized = false
    /**
     * An extension, so callers use it inside with(HotfixAnalytics) as Hotfix.startup does.
     */
    fun Analytics.Builder.sendByQueue() {
        if (initialized) send()
        else synchronized(queue) {
            if (initialized) send()
            else queue.offerLast(this)
        }
    }

    // The form HotfixHandler calls.
    @JvmName("sendBuilderByQueue")
    fun sendByQueue(builder: Analytics.Builder) = builder.sendByQueue()
}
