/*
 * Shared loader helpers: background execution gated by Hotfix.processType, error handling that
 * rethrows only when Hotfix.debugMode is set, file locking, copying, moving and hashing, zip
 * validation and comment reading, stream-to-file writing, text joining, time formatting and simple
 * HTTP calls. Each asynchronous helper runs its block through tryExec, so debug builds surface
 * failures while other builds only print them. syncFile serialises access to a flag file in two
 * steps: first within the process on an interned path monitor, then across processes with a
 * FileLock. The HTTP helpers build a configured HttpURLConnection, write any body, and pass the
 * connection to HttpResp.
 */
package com.meta.loader

import android.os.SystemClock
import com.meta.p4n.tags.enums.initialize.ProcessType
import org.json.JSONObject
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.math.max

/**
 * Unbounded pool for one-shot jobs from async, including the thread that autoLockInProcess keeps
 * blocked; the four-thread scheduler below serves tick and asyncLater.
 */
private val async = Executors.newCachedThreadPool()
private val scheduler = Executors.newScheduledThreadPool(4)

/**
 * Because tryExec rethrows in debug mode, one failure there cancels all later runs, as
 * ScheduledExecutorService does for any periodic task that throws.
 */
fun tick(interval: Long, delay: Long = 0L, unit: TimeUnit = TimeUnit.MILLISECONDS, exec: () -> Unit) {
    scheduler.scheduleAtFixedRate({
        tryExec(exec)
    }, delay, interval, unit)
}

fun async(exec: () -> Unit) {
    async.execute {
        tryExec(exec)
    }
}

fun asyncLater(time: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, exec: () -> Unit) {
    scheduler.schedule({
        tryExec(exec)
    }, time, unit)
}

fun asyncLaterOn(time: Long, unit: TimeUnit = TimeUnit.MILLISECONDS, processType: ProcessType, exec: () -> Unit) {
    // The block runs when the current process matches processType, or whenever ProcessType.A is
    // passed; otherwise it is dropped without notice.
    if (Hotfix.processType == processType || processType == ProcessType.A) {
        asyncLater(time, unit, exec)
    }
}

fun asyncOn(processType: ProcessType, exec: () -> Unit) {
    // Same gate as asyncLaterOn, but the block runs at once on the cached pool.
    if (Hotfix.processType == processType || processType == ProcessType.A) {
        async(exec)
    }
}

fun executeOn(processType: ProcessType, exec: () -> Unit) {
    // Same gate, but the block runs synchronously on the caller's thread.
    if (Hotfix.processType == processType || processType == ProcessType.A) {
        tryExec(exec)
    }
}

/**
 * In debug mode the Throwable escapes to the caller or pool task; otherwise it is printed and
 * swallowed, so callers cannot tell that the call failed.
 */
fun tryExec(call: () -> Unit) {
    try {
        call()
    } catch (e: Throwable) {
        if (Hotfix.debugMode) {
            throw e
        } else {
            e.printStackTrace()
        }
    }
}

fun Throwable.throwWhenDebug() {
    if (Hotfix.debugMode) {
        throw this
    } else {
        printStackTrace()
    }
}

/**
 * Returns whether a trace was printed, so callers can branch on debug mode; outside debug mode
 * nothing is printed.
 */
fun Throwable.traceWhenDebug(): Boolean {
    return if (Hotfix.debugMode) {
        printStackTrace()
        true
    } else {
        false
    }
}

/**
 * Holds the flag file's FileLock while onSync runs; onSync's return value is discarded, so
 * syncFile yields Unit, and a failed create throws.
 */
private fun <T> syncFile0(flag: File, onSync: (File) -> T, getFileLock: (FileChannel) -> FileLock?) {
    // A JVM holds FileLocks per process, and a second overlapping lock from the same process
    // throws instead of waiting, so threads first queue on the canonical path; interning makes
    // equal paths share one monitor.
    synchronized(flag.canonicalPath.intern()) {
        if (flag.create()) {
            RandomAccessFile(flag, "rw").use {
                getFileLock(it.channel)?.use {
                    onSync(flag)
                }
            }
        } else {
            throw Exception("create file failed: $flag")
        }
    }
}

/**
 * onSync 会在 lock 获取成功后，并全程让 lock 持有 file
 */
fun <T> syncFile(flag: File, onSync: (File) -> T) = syncFile0(flag, onSync) {
    it.retryLock()
}

/**
 * Infix or/and evaluate both operands, so preDir and createNewFile still run when the file exists;
 * the result is true when the path is a regular file or was just created.
 */
private fun File.create() = isFile or (preDir() and createNewFile())

/**
 * True when the file or its parent already exists, else the result of creating the parent chain;
 * any exception gives false.
 */
private fun File.preDir(): Boolean { return try {
    val canonicalFile = File(canonicalPath)
    val parentFile = canonicalFile.parentFile
    if (canonicalFile.exists()) {
        true
    } else {
        if (parentFile != null && parentFile.exists()) {
            true
        } else {
            canonicalFile.parentFile?.mkdirs() ?: return false
        }
    }
} catch (e: Throwable) {
    false
} }

/**
 * Retries a failed lock() with sleeps of 2, 4, … 64 ms: 33 attempts and about 1056 ms of sleep in
 * total before the 33rd failure is rethrown.
 */
private fun FileChannel.retryLock(level: Int = 1): FileLock = try {
    lock()
} catch (e: Throwable) {
    if (level > 32) {
        throw e
    } else {
        Thread.sleep(level * 2L)
        retryLock(level + 1)
    }
}

/**
 * The pool thread sleeps indefinitely inside syncFile, so the lock is held until the process ends;
 * other processes wait in retryLock and other threads here block on the path monitor.
 */
fun File.autoLockInProcess() {
    async.execute {
        syncFile(this) { SystemClock.sleep(Long.MAX_VALUE) }
    }
}

fun File.simpleHash(algorithm: String = "SHA1") = RandomAccessFile(this, "r").use {
    it.simpleHash(algorithm)
}

/**
 * Digests only 96 bytes, 32 each from start, middle and end; for a 1000-byte file they come from
 * offsets 0, 484 and 968, so changes elsewhere leave the hash unchanged.
 */
fun RandomAccessFile.simpleHash(algorithm: String = "SHA1"): String {
    val bytes = ByteArray(32 * 3)
    snapshot(0, 32L, bytes, 0)
    snapshot((length() - 32) / 2, 32L, bytes, 32)
    snapshot(length() - 32, 32L, bytes, 32 * 2)
    val digest = MessageDigest.getInstance(algorithm)
    digest.update(bytes)
    return Hex.hex(digest.digest(), true)
}

/**
 * The seek is clamped to the last byte and the count to what lies past off; in a file shorter than
 * 32 bytes, slots that read nothing keep their initial zeros.
 */
fun RandomAccessFile.snapshot(off: Long, size: Long, buff: ByteArray, buffOff: Int) {
    seek(off.coerceIn(0..max(0L, length() - 1)))
    read(buff, buffOff, size.coerceIn(0..(max(0L, length() - off))).toInt())
}

fun preFolder(file: File): Boolean = try {
    val canonicalFile = File(file.canonicalPath)
    val parent = canonicalFile.parentFile ?: return false
    if (canonicalFile.exists() || parent.exists()) {
        true
    } else {
        parent.mkdirs()
    }
} catch (e: Throwable) {
    false
}

fun mkdirs(dir: File) = try {
    if (dir.exists()) {
        dir.isDirectory
    } else {
        dir.mkdirs()
    }
} catch (e: Throwable) {
    false
}

/**
 * Directories recurse, everything else is copied as a file; any exception becomes false.
 */
fun copy(src: File, dst: File) = try {
    if (src.isDirectory) {
        copyDir(src, dst)
    } else {
        copyFile(src, dst)
    }
} catch (e: Throwable) {
    false
}

/**
 * Stops at the first failing child and returns false, leaving earlier copies in dst; an unlistable
 * src counts as empty and succeeds.
 */
private fun copyDir(src: File, dst: File): Boolean { return try {
    if (!src.exists()) {
        false
    } else {
        if (!dst.exists() && !dst.mkdirs()) {
            false
        } else {
            val list = src.list()
            if (list != null) {
                for (i in list) {
                    val srcFile = File(src, i)
                    val dstFile = File(dst, i)
                    if (srcFile.isDirectory) {
                        if (!copyDir(srcFile, dstFile)) {
                            return false
                        }
                    } else {
                        if (!copyFile(srcFile, dstFile)) {
                            return false
                        }
                    }
                }
            }
            true
        }
    }
} catch (e: Throwable) {
    false
} }

/**
 * Copies src file to dst file.
 * If the dst file does not exist, it is created
 */
private fun copyFile(src: File, dst: File): Boolean {
    if (!src.exists()) {
        return false
    }
    // The result is ignored; a missing parent shows up as FileOutputStream failing, which returns
    // false.
    preFolder(dst)
    return try {
        // dst is created or truncated; transferTo copies from position 0 for the source size read
        // when the channel is opened.
        FileInputStream(src).use { inStream ->
            FileOutputStream(dst).use { outStream ->
                inStream.channel.use { inCh ->
                    inCh.transferTo(0, inCh.size(), outStream.channel)
                }
            }
        }
        true
    } catch (e: Throwable) {
        false
    }
}

fun move(src: File, dst: File) = try {
    if (src.isDirectory) {
        moveDir(src, dst)
    } else {
        moveFile(src, dst)
    }
} catch (e: Throwable) {
    false
}

/**
 * Moves files one by one, so src's directories remain (empty once every rename succeeds); a
 * failure leaves a partly moved tree.
 */
private fun moveDir(src: File, dst: File): Boolean { return try {
    if (!src.exists()) {
        false
    } else {
        if (!dst.exists() && !dst.mkdirs()) {
            false
        } else {
            val list = src.list()
            if (list != null) {
                for (i in list) {
                    val srcFile = File(src, i)
                    val dstFile = File(dst, i)
                    if (srcFile.isDirectory) {
                        if (!moveDir(srcFile, dstFile)) {
                            return false
                        }
                    } else {
                        if (!moveFile(srcFile, dstFile)) {
                            return false
                        }
                    }
                }
            }
            true
        }
    }

} catch (e: Throwable) {
    false
} }

private fun moveFile(src: File, dst: File) = try {
    if (!src.exists()) {
        false
    } else {
        preFolder(dst)
        src.renameTo(dst)
    }
} catch (e: Throwable) {
    false
}

@JvmOverloads
fun find(rootPath: String, isFileExpected: (File) -> Boolean = { true }) = find(File(rootPath), isFileExpected)

@JvmOverloads
fun find(root: File, isFileExpected: (File) -> Boolean = { true }): List<File> {
    val out = ArrayList<File>()
    try {
        if (!root.exists()) {
            return out
        }
        if (root.isDirectory) {
            root.listFiles()?.forEach {
                out.addAll(find(it, isFileExpected))
            }
        } else {
            if (isFileExpected(root)) {
                out.add(root)
            }
        }
        return out
    } catch (e: Throwable) {
        return out
    }
}

/**
 * close decides whether body runs inside use, which closes the receiver afterwards even when body
 * throws.
 */
private fun <T : AutoCloseable, R> T.withClose(close: Boolean, body: (T) -> R): R = if (close) {
    use(body)
} else {
    body(this)
}

/**
 * Reads every entry to its end so that any read or decompression error, or a file that will not
 * open, turns into false.
 */
fun File.isZipValid() = try {
    ZipFile(this).use { zip ->
        val byte = ByteArray(64)
        val entries = zip.entries()
        while (entries.hasMoreElements()) {
            zip.getInputStream(entries.nextElement()).use {
                while (it.read(byte) != -1) {

                }
            }
        }
        true
    }
} catch (e: Throwable) {
    false
}

private const val MAGIC_END_OF_CENTRAL_DIRECTORY = 0x06054b50L
private const val EOF_DEFAULT_SIZE = 22L
private const val DEFAULT_CHECK_END_SIZE = 1024L

/**
 * Finds the zip end-of-central-directory record and passes callback a Seg from its start to the
 * end of the trailing comment; only the last 1024 bytes, or the whole shorter file, are searched.
 */
private fun <T> File.eof(callback: (raf: RandomAccessFile, seg: Seg) -> T): T {
    RandomAccessFile(this, "r").use { raf ->
        val fileSize = length()
        var eofPos = fileSize - EOF_DEFAULT_SIZE
        var eofSize = minOf(DEFAULT_CHECK_END_SIZE, fileSize)

        raf.seek(fileSize - eofSize)
        val buf = ByteArray(eofSize.toInt())
        raf.read(buf, 0, buf.size)
        eofSize = EOF_DEFAULT_SIZE

        var found = false
        // With no comment the 22-byte record ends the file, so eofPos and eofSize keep their
        // defaults.
        if (Hex.toU32(buf, buf.size - EOF_DEFAULT_SIZE.toInt()) != MAGIC_END_OF_CENTRAL_DIRECTORY) {

            // Scans backwards for 0x06, the last byte of the little-endian signature, checks the
            // full signature three bytes earlier, and requires the comment length at record offset
            // 20 to reach exactly the buffer end. Example: a 10-byte comment puts the record at
            // buf.size - 32, matched at i = buf.size - 29, giving eofSize 32 and eofPos fileSize -
            // 32.
            var i = buf.size - EOF_DEFAULT_SIZE.toInt() + 5
            while (--i >= 3) {
                if (buf[i] != 0x6.toByte()) {
                    continue
                }

                if (Hex.toU32(buf, i - 3) != MAGIC_END_OF_CENTRAL_DIRECTORY) {
                    continue
                }

                val commentLen = Hex.toU16(buf, i - 3 + 20)
                if (i - 3 + 22 + commentLen != buf.size) {
                    continue
                }

                eofSize = EOF_DEFAULT_SIZE + commentLen
                eofPos = fileSize - eofSize
                found = true
                break
            }

            // 定位不到 (EOF|COMMENT)
            if (!found) {
                throw Exception("check zip end failed")
            }
        }

        return callback(raf, Seg(eofPos, eofPos + eofSize))
    }
}

fun File.getZipCommentString() = String(getZipCommentBytes(), Charsets.UTF_8)

/**
 * The comment length sits at offset 20 of the record and the comment bytes begin at offset 22.
 */
fun File.getZipCommentBytes() = eof { raf, seg ->
    val buf = ByteArray((seg.end - seg.begin).toInt())
    raf.seek(seg.begin)
    raf.read(buf)

    val commentLen = Hex.toU16(buf, 20)
    val comment = ByteArray(commentLen)
    System.arraycopy(buf, 22, comment, 0, commentLen)
    comment
}

/**
 * Reads the file as UTF-8, Kotlin's bufferedReader default; malformed JSON throws JSONException.
 */
fun File.asJSONObject() = JSONObject(asString())

fun File.asString() = inputStream().asString()

@JvmOverloads
fun InputStream.asString(close: Boolean = true) = withClose(close) {
    it.bufferedReader().readText()
}

fun JSONObject.toFile(file: File) = toString().toFile(file)

fun String.toFile(file: File) = byteInputStream().toFile(file)

/**
 * Always returns true; write failures surface as exceptions instead.
 */
@JvmOverloads
fun InputStream.toFile(file: File, close: Boolean = true) = writeBytesTo(
    file, close = close
).let { true }

/**
 * Throws IOException when parent folders cannot be prepared; the caller owns the returned stream.
 */
fun File.preOut(): OutputStream {
    if (!preFolder(this)) {
        throw IOException("preFolder failed: $this")
    } else {
        return outputStream()
    }
}

fun writeBytesForJava(input: InputStream, outFile: File, buff: ByteArray, close: Boolean) {
    input.writeBytesTo(outFile, buff, close)
}

fun InputStream.writeBytesTo(outFile: File, buff: ByteArray = ByteArray(DEFAULT_BUFF_LENGTH), close: Boolean = true) {
    // The output stream opened here belongs to this call and is always closed; close only governs
    // the input.
    writeBytesTo(outFile.preOut(), buff, close, true)
}

private const val DEFAULT_BUFF_LENGTH = 16 * 1024

fun InputStream.writeBytesTo(outStream: OutputStream, buff: ByteArray = ByteArray(DEFAULT_BUFF_LENGTH), closeInStream: Boolean = true, closeOutStream: Boolean = true) = outStream.withClose(closeOutStream) { output ->
    withClose(closeInStream) { input ->
        input.writeBytesTo0(output, buff)
    }
}

private fun InputStream.writeBytesTo0(outStream: OutputStream, buff: ByteArray) {
    while (true) {
        val read: Int = this.read(buff)
        if (read == -1) {
            break
        } else {
            outStream.write(buff, 0, read)
        }
    }
}

internal val CLOSED_LOGGER = ClosedLogger()

/**
 * Unless closed is passed, debug mode gets a SystemPrint named name and other builds get the
 * shared CLOSED_LOGGER.
 */
fun getLog(name: String, closed: Boolean = !Hotfix.debugMode) = if (closed) {
    closeLog()
} else {
    SystemPrint(name)
}

fun closeLog(): ILogger {
    return CLOSED_LOGGER
}

fun <O> joinText(objects: Array<O>) = joinText(SPACE_CHAR, objects)

fun <D, O> joinText(delimiter: D, objects: Array<O>) = joinBuilder(delimiter, objects).toString()

fun <O> joinBuilder(objects: Array<O>) = joinBuilder(SPACE_CHAR, objects)

fun <D, O> joinBuilder(delimiter: D, objects: Array<O>) = joinFromBuilder(StringBuilder(), delimiter, objects)

const val SPACE_CHAR = ' '

fun <O> joinFromBuilder(builder: StringBuilder, objects: Array<O>) = joinFromBuilder(builder, SPACE_CHAR, objects)

/**
 * ["a", 1, true] with ' ' appends "a 1 true"; no delimiter goes before the first item or after the
 * last, and an empty array leaves builder unchanged.
 */
fun <D, O> joinFromBuilder(builder: StringBuilder, delimiter: D, objects: Array<O>): StringBuilder {
    if (objects.isEmpty()) return builder

    builder.append(objects[0])

    for (i in 1 until objects.size) {
        builder.append(delimiter).append(objects[i])
    }

    return builder
}

/**
 * Creating a new SimpleDateFormat per call means no formatter is shared between threads;
 * Locale.ENGLISH fixes month and day names.
 */
internal fun dateFmt(fmt: String, ms: Long = System.currentTimeMillis()): String = SimpleDateFormat(fmt, Locale.ENGLISH).format(ms)
internal fun currTimeFmt(): String = dateFmt("HH:mm:ss.SSS")

/**
 * 999 gives "999 ms", 90000 gives "1.50 min", 7200000 gives "2.00 hour"; the decimal separator
 * follows the default locale.
 */
fun timeDisplay(ms: Long) = when {
    ms < 1000 -> String.format("%d ms", ms)
    ms / 1_000.0 < 60 -> String.format("%.2f sec", ms / 1_000.0)
    ms / 1_000.0 / 60 < 60 -> String.format("%.2f min", ms / 1_000.0 / 60)
    ms / 1_000.0 / 60 / 60 < 24 -> String.format("%.2f hour", ms / 1_000.0 / 60 / 60)
    else -> String.format("%.2f day", ms / 1_000.0 / 60 / 60 / 24)
}

/**
 * Makes up to retry attempts, each on a new connection; a non-200 status sends it to the next
 * attempt and false returns once retry hits zero. Exceptions are not caught, so an IOException
 * ends the attempts and reaches the caller.
 */
fun String.download(file: File, retry: Int = 3): Boolean = if (retry <= 0) {
    false
} else {
    val connection = getConnection()
    if (connection.responseCode == HttpURLConnection.HTTP_OK && connection.inputStream.toFile(file)) {
        true
    } else {
        download(file, retry - 1)
    }
}

/**
 * Built on first use, after which the same map instance is the default for every call.
 */
private val DEFAULT_HEADERS = lazy {
    hashMapOf(
        "Charset" to "UTF-8"
    )
}

private val DEFAULT_JSON_HEADERS = lazy {
    hashMapOf(
        "Content-Type" to "application/json; charset=utf-8",
        "Charset" to "UTF-8"
    )
}

fun String.httpGet(headers: Map<String, String> = DEFAULT_HEADERS.value, args: String = ""): HttpResp {
    return StringBuilder(10 + length + args.length).run {
        append(this@httpGet)

        var queryString = args
        if (queryString.isNotEmpty()) {

            if (queryString[0] == '&' || queryString[0] == '?') {
                queryString = queryString.substring(1)
            }

            val paramIndex = this@httpGet.lastIndexOf('?')
            if (paramIndex > 0) {
                append("&").append(queryString)
            } else {
                append("?").append(queryString)
            }
        }

        toString().openConnection("GET", headers)
    }.let(::HttpResp)
}

/**
 * DEFAULT_HEADERS set no Content-Type; the JSONObject and httpPostJson variants default to JSON
 * headers.
 */
fun String.httpPost(headers: Map<String, String> = DEFAULT_HEADERS.value, body: String = "") =
    openConnection("POST", headers).output(body).let(::HttpResp)

fun String.httpPost(headers: Map<String, String> = DEFAULT_JSON_HEADERS.value, json: JSONObject) =
    openConnection("POST", headers).output(json.toString()).let(::HttpResp)

fun String.httpPostJson(headers: Map<String, String> = DEFAULT_JSON_HEADERS.value, json: String) =
    openConnection("POST", headers).output(json).let(::HttpResp)

private fun HttpURLConnection.output(content: String): HttpURLConnection {
    // doOutput must be set before outputStream is requested, or HttpURLConnection refuses one;
    // writing the body connects implicitly.
    doOutput = true
    DataOutputStream(outputStream).use {
        it.write(content.toByteArray(Charsets.UTF_8))
        it.flush()
    }
    return this
}

private fun HttpURLConnection.config(method: String): HttpURLConnection {
    useCaches = false
    requestMethod = method
    // Disabling caches makes every call reach the server; each timeout is 30 seconds.
    connectTimeout = 30 * 1000
    readTimeout = 30 * 1000
    return this
}

/**
 * The cast throws ClassCastException for non-HTTP URLs; setRequestProperty replaces any earlier
 * value for the same key.
 */
private fun String.openConnection(method: String, headers: Map<String, String>) = URL(this).openConnection().run {
    (this as HttpURLConnection).config(method)
}.apply {
    for (item in headers) {
        setRequestProperty(item.key, item.value)
    }
}


private fun String.getConnection() = (URL(this).openConnection() as HttpURLConnection).config("GET")

/**
 * True for any status from 200 through 299 inclusive.
 */
internal fun Int.isSucceeded() = this in 200..299
