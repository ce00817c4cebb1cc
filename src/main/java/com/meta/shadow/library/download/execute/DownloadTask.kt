/*
 * Downloads one URL into a file as a Runnable, resuming from a byte offset stored through
 * DownloadKV. The constructor reconciles the saved record with the file on disk. run() then sends
 * HEAD requests to learn the length, following one 302, opens a ranged GET from the saved offset
 * and writes into a RandomAccessFile at that offset. Progress lives in fileInfo, which is saved
 * and reported through DownloadHelp.notifyFileStatus on each status change and at most about every
 * 50 ms. pause() may be called from another thread; the task notices it before the next write,
 * saves the offset and stops.
 */
package com.meta.shadow.library.download.execute

import android.os.SystemClock
import com.meta.p4n.trace.L
import com.meta.shadow.library.download.DownloadHelp
import com.meta.shadow.library.download.bean.DownloadInfo
import com.meta.shadow.library.download.bean.FileInfo
import com.meta.shadow.library.download.cache.DownloadKV
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

class DownloadTask(
    private val downloadInfo: DownloadInfo,
    private val tag: Any? = null,
) :
    Runnable {

    companion object {
        private const val TAG = "anxin_DownloadTask"
    }

    /**
     * Volatile because pause() is called from a thread other than the one running download(); it
     * is checked before starting and before each buffer write.
     */
    @Volatile
    private var isPause = false
    /**
     * The record passed to every notification and save: downloadLocation is the next byte offset
     * to write, and size is the total length reported by HEAD.
     */
    val fileInfo: FileInfo =
        FileInfo(downloadInfo.uniqueId, downloadInfo.url, downloadInfo.file.absolutePath)
    /**
     * Delegates to fileInfo.downloadStatus, so reads and writes act on the same record that gets
     * saved.
     */
    var status: Int
        get() = fileInfo.downloadStatus
        set(value) {
            fileInfo.downloadStatus = value
        }

    fun pause() {
        isPause = true
    }

    /**
     * Decides where to resume. With no saved record, or a saved offset of 0 or less, any existing
     * file is deleted so no stale bytes remain. With a positive offset but no file, the record is
     * dropped and both values are reset to 0. Otherwise the saved values are kept: for example, an
     * offset of 4096 with the file present makes the GET ask for bytes=4096-.
     */
    init {
        val savedFileInfo = DownloadKV.getFileInfo(this.downloadInfo.uniqueId)
        if (savedFileInfo == null) {
            //缓存中没有下载记录 删除文件
            if (downloadInfo.file.exists()) {
                downloadInfo.file.delete()
            }
        } else {
            var downloadLocation = savedFileInfo.downloadLocation
            var size = savedFileInfo.size
            if (downloadLocation <= 0) {
                if (downloadInfo.file.exists()) {
                    downloadInfo.file.delete()
                }
                downloadLocation = 0
                size = 0
            } else {
                if (!downloadInfo.file.exists()) {
                    DownloadKV.removeFileInfo(downloadInfo.uniqueId)
                    size = 0
                    downloadLocation = 0
                }
            }
            fileInfo.size = size
            fileInfo.downloadLocation = downloadLocation
        }
        L.d(TAG, "init", "fileInfo:$fileInfo")

    }

    override fun run() {
        download()
    }

    private fun download() {
        if (isPause) {
            L.d(TAG, "download", "pause", "no loading")
            fileInfo.downloadStatus = FileInfo.PAUSE
            // Cleared so a later run of the same task starts downloading instead of pausing again
            // at once.
            isPause = false
            DownloadKV.saveFileInfo(fileInfo)
            DownloadHelp.notifyFileStatus(fileInfo, tag)
            return
        } else {
            fileInfo.downloadStatus = FileInfo.PREPARE
            DownloadHelp.notifyFileStatus(fileInfo, tag)
        }
        L.d(TAG, "download", "prepare")
        var connection: HttpURLConnection? = null // 连接实例
        var randomAccessFile: RandomAccessFile? = null // 随机读取文件流
        var inputStream: InputStream? = null // 将数据读取到流中
        var headConnection: HttpURLConnection? = null // HEAD 连接实例

        try {
            val url: URL = URL(downloadInfo.url)
            var length = 0
            var finalUrl: String = downloadInfo.url
            // HEAD gives the length without the body; a 302 reply supplies only its Location here,
            // and the length comes from the second HEAD below.
            headConnection = url.openConnection() as HttpURLConnection
            headConnection.setRequestMethod("HEAD")
            headConnection.connect()
            if (headConnection.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                finalUrl = headConnection.getHeaderField("Location")
            }else {
                length = headConnection.contentLength
            }
            kotlin.runCatching {
                headConnection.disconnect()
            }
            if (finalUrl != downloadInfo.url) {
                headConnection = URL(finalUrl).openConnection() as HttpURLConnection
                headConnection.setRequestMethod("HEAD")
                headConnection.connect()
                length = headConnection.contentLength
                kotlin.runCatching {
                    headConnection.disconnect()
                }
            }

            // contentLength is -1 when the server sends none, so an unknown or zero length deletes
            // the partial file, forgets the record and reports FAIL.
            if (length > 0) {
                fileInfo.size = length
                if (!downloadInfo.file.parentFile.exists()) {
                    downloadInfo.file.parentFile.mkdirs()
                }
                // In rwd mode each write reaches storage synchronously, so the bytes are on disk
                // before the offset that counts them is saved.
                randomAccessFile = RandomAccessFile(downloadInfo.file, "rwd")
                connection = URL(finalUrl).openConnection() as HttpURLConnection
                connection.setRequestMethod("GET")
                connection.connectTimeout = 10000
                connection.setRequestProperty("Connection", "Keep-Alive")
                connection.setReadTimeout(10000)
                // The range starts at the saved offset, while size keeps the full length from HEAD
                // rather than the bytes still remaining.
                connection.setRequestProperty(
                    "Range",
                    "bytes=" + fileInfo.downloadLocation + "-"
                )
                connection.connect()
                // A server that ignores the range answers 200 with the whole body: start over at 0.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) fileInfo.downloadLocation = 0
                inputStream = connection.getInputStream()
                val bytes = ByteArray(1024 * 8)
                var readLength: Int
                // The seek runs after the possible reset to 0, so a full 200 body overwrites the
                // file from its start.
                randomAccessFile.seek(fileInfo.downloadLocation.toLong())
                var downloadTime = SystemClock.uptimeMillis()
                while (inputStream.read(bytes).also { readLength = it } != -1) {
                    if (isPause) {
                        L.d(TAG, "download", "pause", "in loading")
                        fileInfo.downloadStatus = FileInfo.PAUSE
                        isPause = false
                        DownloadKV.saveFileInfo(fileInfo)
                        DownloadHelp.notifyFileStatus(fileInfo, tag)
                        return
                    }
                    randomAccessFile.write(bytes, 0, readLength)
                    fileInfo.downloadStatus = FileInfo.LOADING
                    fileInfo.downloadLocation += readLength
                    // Saves and notifies at most once per 50 ms of uptime; for example, 8 KB reads
                    // arriving every 5 ms give one save per about ten chunks.
                    if (SystemClock.uptimeMillis() - downloadTime >= 50) {
                        downloadTime = SystemClock.uptimeMillis()
                        DownloadKV.saveFileInfo(fileInfo)
                        DownloadHelp.notifyFileStatus(fileInfo, tag)
                    }
                }
                // The end of the stream marks completion, and the final save stores the full
                // offset.
                fileInfo.downloadStatus = FileInfo.COMPLETE
                DownloadKV.saveFileInfo(fileInfo)
                DownloadHelp.notifyFileStatus(fileInfo, tag)
                L.d(TAG, "下载完成", fileInfo)
            } else {
                if (downloadInfo.file.exists()) {
                    downloadInfo.file.delete()
                }
                DownloadKV.removeFileInfo(downloadInfo.uniqueId)
                fileInfo.downloadStatus = FileInfo.FAIL
                DownloadHelp.notifyFileStatus(fileInfo, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "download", "fail", e)
            fileInfo.downloadStatus = FileInfo.FAIL
            DownloadKV.saveFileInfo(fileInfo)
            DownloadHelp.notifyFileStatus(fileInfo, tag)
        } finally {
            // Each close is wrapped in runCatching so that one failing close does not skip the
            // others.
            kotlin.runCatching { randomAccessFile?.close() }
            kotlin.runCatching { inputStream?.close() }
            kotlin.runCatching { connection?.disconnect() }
            kotlin.runCatching { headConnection?.disconnect() }
        }
    }

}
