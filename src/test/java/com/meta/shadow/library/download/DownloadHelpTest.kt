/*
 * Drives DownloadHelp against stub HTTP servers: a pause then a fresh start, a resume from
 * progress stored in DownloadKV using a Range header, a restart from the first byte when the
 * server ignores Range, and a failure on a missing file. Progress is watched through
 * DownloadFileStatus events on the default EventBus, which the listener collects into statuses.
 * Each test waits for a status and then checks the file bytes, the requests the server saw or the
 * stored FileInfo.
 */
package com.meta.shadow.library.download

import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.download.bean.DownloadFileStatus
import com.meta.shadow.library.download.bean.DownloadInfo
import com.meta.shadow.library.download.bean.FileInfo
import com.meta.shadow.library.download.cache.DownloadKV
import com.meta.shadow.library.plugins.idleUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import stubserver.BackendServer
import java.io.File
import java.net.InetSocketAddress
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadHelpTest {
    private val server = BackendServer.start()
    private val app = RuntimeEnvironment.getApplication().also { HostApp.init(it) }
    /**
     * Guarded by synchronized on itself, because events may be posted from other threads while the
     * test thread reads the list through has().
     */
    private val statuses = mutableListOf<Int>()
    private val listener = object {
        @Subscribe
        fun on(e: DownloadFileStatus) {
            synchronized(statuses) { statuses += e.status }
            // When the "pause-at-start" download has produced its second status, it is paused by
            // building a request for the same URL and file, which reaches the running download.
            if (e.tag == "pause-at-start" && statuses.size == 2) DownloadHelp.request(e.url, File(e.filePath)).pause()
        }
    }.also { EventBus.getDefault().register(it) }

    /**
     * The listener belongs to one test instance but the default EventBus is shared, so it is
     * unregistered after each test.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(listener)

    private fun has(status: Int) = synchronized(statuses) { status in statuses }

    @Test
    fun pausedThenStartedAgainCompletes() {
        val body = Random.nextBytes(100_000).also { server.files["d1.bin"] = it }
        val url = BackendServer.url(BackendServer.API_PORT) + "files/d1.bin"
        val file = File(app.filesDir, "d/d1.bin")
        DownloadHelp.request(url, file).tag("pause-at-start").start()
        idleUntil { has(DownloadFileStatus.STATUS_PAUSE) }
        assertFalse(has(DownloadFileStatus.STATUS_COMPLETE))
        // A new request for the same URL and file under a different tag starts the paused download
        // again.
        DownloadHelp.request(url, file).tag("again").start()
        idleUntil { has(DownloadFileStatus.STATUS_COMPLETE) }
        assertArrayEquals(body, file.readBytes())
        // The restart's last two requests are a HEAD for the size and then the GET for the body.
        assertEquals(listOf("HEAD", "GET"), server.callsTo("/files/d1.bin").takeLast(2).map { it.method })
    }

    @Test
    fun afterRestartResumesFromStoredProgressWithRange() {
        val body = Random.nextBytes(50_000).also { server.files["d2.bin"] = it }
        val url = BackendServer.url(BackendServer.API_PORT) + "files/d2.bin"
        // The first 20,000 of 50,000 bytes are already on disk, matching the stored progress
        // below.
        val file = File(app.filesDir, "d/d2.bin").apply { parentFile!!.mkdirs(); writeBytes(body.copyOf(20_000)) }
        // What the process had stored when it died mid-download.
        DownloadKV.saveFileInfo(FileInfo(DownloadInfo.getUniqueId(url, file), url, file.absolutePath, body.size, 20_000, FileInfo.LOADING))
        DownloadHelp.request(url, file).tag("t").start()
        idleUntil { has(DownloadFileStatus.STATUS_COMPLETE) }
        assertArrayEquals(body, file.readBytes())
        // The stored progress of 20,000 bytes becomes the open-ended range "bytes=20000-".
        assertEquals("bytes=20000-", server.callsTo("/files/d2.bin").last().headers["Range"]!![0])
        assertEquals(FileInfo.COMPLETE, DownloadKV.getFileInfo(DownloadInfo.getUniqueId(url, file))!!.downloadStatus)
    }

    @Test
    fun serverIgnoringTheRangeRestartsTheFileFromItsStart() {
        val body = Random.nextBytes(50_000)
        // Port 0 picks a free port. HEAD gets the Content-Length and -1, meaning no body; GET
        // always gets a 200 with the whole body, whatever Range it asked for.
        val plain = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                if (ex.requestMethod == "HEAD") ex.responseHeaders.set("Content-Length", "${body.size}")
                ex.sendResponseHeaders(200, if (ex.requestMethod == "HEAD") -1 else body.size.toLong())
                if (ex.requestMethod != "HEAD") ex.responseBody.write(body)
                ex.close()
            }
            start()
        }
        try {
            val url = "http://127.0.0.1:${plain.address.port}/d3.bin"
            val file = File(app.filesDir, "d/d3.bin").apply { parentFile!!.mkdirs(); writeBytes(body.copyOf(20_000)) }
            DownloadKV.saveFileInfo(FileInfo(DownloadInfo.getUniqueId(url, file), url, file.absolutePath, body.size, 20_000, FileInfo.LOADING))
            DownloadHelp.request(url, file).tag("t").start()
            idleUntil { has(DownloadFileStatus.STATUS_COMPLETE) }
            // An exact match to the 50,000 bytes shows the download did not append the full body
            // after the 20,000 stored bytes, which would give 70,000.
            assertArrayEquals(body, file.readBytes())
        } finally {
            plain.stop(0)
        }
    }

    @Test
    fun missingFileFailsAndDropsTheRecord() {
        val url = BackendServer.url(BackendServer.API_PORT) + "files/none.bin"
        val file = File(app.filesDir, "d/none.bin")
        DownloadHelp.request(url, file).tag("t").start()
        idleUntil { has(DownloadFileStatus.STATUS_FAIL) }
        // A failed download leaves no file behind and no stored record.
        assertFalse(file.exists())
        assertEquals(null, DownloadKV.getFileInfo(DownloadInfo.getUniqueId(url, file)))
    }
}
