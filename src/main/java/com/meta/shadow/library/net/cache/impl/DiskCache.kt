/*
 * Stores strings on disk through OkHttp's DiskLruCache, each entry holding a millisecond
 * timestamp, a newline byte, then the text made by the CacheConvert. Keys go through getKey before
 * each lookup. init must run first, or every call does nothing, and setCacheConvert must be called
 * before saving or reading. Saves, removals and reads run as coroutines on Dispatchers.IO,
 * asyncGet hands its result back on the main dispatcher, and errors are swallowed.
 */
package com.meta.shadow.library.net.cache.impl

import androidx.core.util.Consumer
import com.meta.shadow.library.net.cache.CacheConvert
import java.io.File
import java.lang.reflect.Type
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import okio.BufferedSink
import okio.BufferedSource
import okio.ByteString
import okio.Okio
import okio.Source

/**
 * <p>File: DiskCache
 */
object DiskCache : CoroutineScope {

    /**
     * Passing this as cacheTime to asyncGet skips the age check.
     */
    const val NEVER_EXPIRES = -233L

    /**
     * The default is 10 MiB (10,485,760 bytes), kept when init gets a size of zero or less.
     */
    private var maxSize = 1024 * 1024 * 10L

    private lateinit var convert: CacheConvert<String>
    private lateinit var lruCache: DiskLruCache


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Only the first call takes effect, so later calls with another directory or size are ignored.
     * A value count of 1 gives each entry a single file at index 0.
     */
    fun init(directory: File, appVersion: Int, maxSize: Long) {
        if (this::lruCache.isInitialized) {
            return
        }
        if (!directory.exists()) {
            directory.mkdirs()
        }
        if (maxSize > 0) {
            this.maxSize = maxSize
        }
        lruCache = DiskLruCache.create(FileSystem.SYSTEM, directory, appVersion, 1, this.maxSize)
    }

    fun setCacheConvert(convert: CacheConvert<String>) {
        this.convert = convert
    }

    fun asyncClear() {
        if (!this::lruCache.isInitialized) {
            return
        }
        launch {
            syncClear()
        }
    }

    /**
     * Before init, reading lruCache throws, and the catch turns that into a no-op.
     */
    fun syncClear() {
        try {
            lruCache.evictAll()
        } catch (e: Throwable) {
        }
    }

    fun asyncRemove(key: String) {
        if (key.isEmpty()) {
            return
        }
        if (!this::lruCache.isInitialized) {
            return
        }
        launch {
            try {
                lruCache.remove(getKey(key))
            } catch (e: Throwable) {
            }
        }
    }

    fun <T> asyncSave(key: String, data: T?) {
        if (key.isEmpty() || data == null) {
            return
        }
        if (!this::lruCache.isInitialized) {
            return
        }
        launch {
            var editor: DiskLruCache.Editor? = null
            var sink: BufferedSink? = null
            try {
                // edit returns null while another edit of the same key is open, and then nothing
                // is written.
                editor = lruCache.edit(getKey(key)) ?: return@launch
                sink = Okio.buffer(editor.newSink(0))
                // 写入当前时间戳
                sink.writeLong(System.currentTimeMillis()).writeByte(10)
                // 写入数据
                sink.writeUtf8(convert.fromConvert(data))
                // a failed close is ignored here and retried below, without aborting the edit
                try {
                    sink.close()
                    // Clearing sink stops the close below from running a second time.
                    sink = null
                } catch (e: Throwable) {
                }
            } catch (e: Throwable) {
                editor?.abort()
                // Clearing editor after abort makes the commit below skip.
                editor = null
            }
            try {
                sink?.close()
            } catch (e: Throwable) {
            }
            try {
                editor?.commit()
            } catch (e: Throwable) {
            }
        }
    }

    fun <T> asyncGet(key: String, type: Type, cacheTime: Long, result: Consumer<T?>) {
        if (key.isEmpty()) {
            result.accept(null)
            return
        }
        if (!this::lruCache.isInitialized) {
            result.accept(null)
            return
        }
        launch {
            var data: T? = null
            var snapshot: DiskLruCache.Snapshot? = null
            var source: Source? = null
            var buffer: BufferedSource? = null
            try {
                snapshot = lruCache.get(getKey(key))
                source = snapshot?.getSource(0)
                if (source != null) {
                    // The layout is an 8-byte long, then a line ending at byte 10, then the rest
                    // as UTF-8.
                    buffer = Okio.buffer(source)
                    // 读取时间戳数据
                    val time = buffer.readLong()
                    // 换行符
                    buffer.readUtf8LineStrict()
                    // 读取缓存数据
                    val s = buffer.readUtf8()
                    // With time 1000 and cacheTime 5000, the entry is used while now is at most
                    // 6000. An empty body counts as a miss.
                    if (s.isNotEmpty() && (cacheTime == NEVER_EXPIRES || time + cacheTime >= System.currentTimeMillis())) {
                        try {
                            data = convert.toConvert(s, type)
                        } catch (e: Throwable) {
                        }
                    }
                }
            } catch (e: Throwable) {
                // On a read failure data stays null, and the snapshot is closed once here.
                snapshot?.close()
                snapshot = null
            }
            try {
                buffer?.close()
            } catch (e: Throwable) {
            }
            try {
                source?.close()
            } catch (e: Throwable) {
            }
            try {
                snapshot?.close()
            } catch (e: Throwable) {
            }
            // The early returns above call result on the caller's thread instead.
            withContext(Dispatchers.Main) {
                result.accept(data)
            }
        }
    }

    /**
     * The MD5 hex is always 32 lowercase characters, which fits DiskLruCache's key rules.
     */
    fun getKey(key: String): String {
        return ByteString
            .encodeUtf8(key)
            .md5()
            .hex()
    }
}
