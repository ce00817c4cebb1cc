/*
 * Starts, pauses and stops file downloads and reports their progress over the default EventBus.
 * `request` returns a `Builder`. Its `start` looks up or creates a `DownloadTask` keyed by the
 * info's unique id in the shared `tasks` map, reconciling it with any state persisted in
 * `DownloadKV`, and hands runnable tasks to a shared `DownloadExecutor`. Every access to `tasks`
 * from the builder runs under `synchronized(tasks)`. `notifyFileStatus` turns a `FileInfo` into a
 * `DownloadFileStatus` event carrying the caller's tag.
 */
package com.meta.shadow.library.download

import com.meta.p4n.trace.L
import com.meta.shadow.library.download.bean.DownloadFileStatus
import com.meta.shadow.library.download.bean.DownloadInfo
import com.meta.shadow.library.download.bean.FileInfo
import com.meta.shadow.library.download.cache.DownloadKV
import com.meta.shadow.library.download.execute.DownloadExecutor
import com.meta.shadow.library.download.execute.DownloadTask
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

object DownloadHelp {

    private const val TAG = "devlog_DownloadHelp"
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * At least 3 core threads. With 8 processors this is 4 core and 8 maximum; with 4 processors
     * it is 3 and 6.
     */
    private val CORE_POOL_SIZE = 3.coerceAtLeast(CPU_COUNT / 2)
    private val MAX_POOL_SIZE = CORE_POOL_SIZE * 2
    private const val KEEP_ALIVE_TIME = 0L
    private val executor = DownloadExecutor(
        CORE_POOL_SIZE,
        MAX_POOL_SIZE,
        KEEP_ALIVE_TIME,
        TimeUnit.MILLISECONDS,
        LinkedBlockingDeque()
    )

    /**
     * Holds live tasks by unique id. `pause` keeps an entry, while `stop` and a missing-file
     * restart remove it.
     */
    private val tasks = hashMapOf<String, DownloadTask>()

    fun request(url: String, file: File): Builder {
        return Builder(url, file)
    }

    fun notifyFileStatus(fileInfo: FileInfo, tag: Any?) {
        L.d(
            TAG,
            "notifyFileStatus",
            getDownloadStatusStr(fileInfo.downloadStatus),
            "fileInfo:$fileInfo"
        )
        // Map the internal download status to the status published on the event bus
        val status = when (fileInfo.downloadStatus) {
            FileInfo.COMPLETE -> {
                DownloadFileStatus.STATUS_COMPLETE
            }
            FileInfo.FAIL -> {
                DownloadFileStatus.STATUS_FAIL
            }
            FileInfo.PAUSE -> {
                DownloadFileStatus.STATUS_PAUSE
            }
            else -> {
                // WAIT, PREPARE, LOADING and any unrecognised status are all published as loading.
                DownloadFileStatus.STATUS_LOADING
            }
        }
        EventBus.getDefault().post(
            DownloadFileStatus(
                fileInfo.id,
                fileInfo.downloadUrl,
                fileInfo.filePath,
                fileInfo.size,
                fileInfo.downloadLocation,
                status,
                tag
            )
        )
    }

    /**
     * Used only to make log output readable.
     */
    private fun getDownloadStatusStr(status: Int): String {
        return when (status) {
            FileInfo.WAIT -> {
                "wait"
            }
            FileInfo.PREPARE -> {
                "prepare"
            }
            FileInfo.LOADING -> {
                "loading"
            }
            FileInfo.PAUSE -> {
                "pause"
            }
            FileInfo.COMPLETE -> {
                "complete"
            }
            FileInfo.FAIL -> {
                "fail"
            }
            else -> {
                "unknow"
            }
        }
    }

    class Builder(val url: String, val file: File) {

        private var tag: Any? = null
        /**
         * Created on the first call to `start`, `pause` or `stop`, then reused for the builder's
         * lifetime.
         */
        private lateinit var info: DownloadInfo

        fun tag(tag: Any): Builder {
            this.tag = tag
            return this
        }

        private fun createInfo() {
            if (this::info.isInitialized.not()) {
                this.info = DownloadInfo(url, file)
            }
        }

        fun start() {
            createInfo()
            synchronized(tasks) {
                var task = tasks[this.info.uniqueId]
                if (task == null) {
                    // With no live task, persisted state decides what happens. An interrupted
                    // LOADING or PREPARE record is saved as PAUSE. A COMPLETE record whose file
                    // still exists is reported without creating a task. A COMPLETE record whose
                    // file is gone is deleted, so the download starts afresh.
                    val fileInfo = DownloadKV.getFileInfo(this.info.uniqueId)
                    if (fileInfo != null) {
                        when (fileInfo.downloadStatus) {
                            FileInfo.LOADING, FileInfo.PREPARE -> {
                                fileInfo.downloadStatus = FileInfo.PAUSE
                                DownloadKV.saveFileInfo(fileInfo)
                            }
                            FileInfo.COMPLETE -> {
                                if (this.info.file.exists()) {
                                    notifyFileStatus(fileInfo, this.tag)
                                    return
                                } else {
                                    DownloadKV.removeFileInfo(this.info.uniqueId)
                                }
                            }
                        }
                    }
                    task = DownloadTask(this.info, this.tag)
                    tasks[this.info.uniqueId] = task
                } else if ((task.status == FileInfo.COMPLETE || task.status == FileInfo.LOADING) && this.info.file.exists().not()
                ) {
                    task.pause()
                    tasks.remove(this.info.uniqueId)
                    start()
                    return
                }
                // WAIT, PREPARE or a status outside the known set falls through to the error
                // branch without resubmitting. A repeated `start` on a queued task therefore has
                // no effect.
                when (task.status) {
                    FileInfo.COMPLETE -> {
                        notifyFileStatus(task.fileInfo, this.tag)
                        L.d(TAG, "executeTask", "task is complete", "fileInfo:${task.fileInfo}")
                        return
                    }
                    FileInfo.LOADING -> {
                        L.d(TAG, "executeTask", "task is loading", "fileInfo:${task.fileInfo}")
                        return
                    }
                    FileInfo.PAUSE, FileInfo.FAIL -> {
                        // The task is marked WAIT before submission, so a concurrent `start` sees
                        // it as queued. Its notification is published as loading.
                        task.status = FileInfo.WAIT
                        notifyFileStatus(task.fileInfo, this.tag)
                        executor.execute(task)
                        L.d(
                            TAG,
                            "executeTask",
                            "execute task",
                            "fileInfo:${task.fileInfo}"
                        )
                        return
                    }
                    else -> {
                        L.e(TAG, "executeTask", "error status", "fileInfo:${task.fileInfo}")
                        return
                    }
                }
            }
        }

        fun pause() {
            createInfo()
            synchronized(tasks) {
                // The task stays in the map, so a later `start` resubmits it from PAUSE.
                tasks[this.info.uniqueId]?.pause()
            }
        }

        fun stop() {
            createInfo()
            synchronized(tasks) {
                // Removing the task first means the next `start` rebuilds it from the state
                // persisted in `DownloadKV`.
                tasks.remove(this.info.uniqueId)?.pause()
            }
        }
    }
}
