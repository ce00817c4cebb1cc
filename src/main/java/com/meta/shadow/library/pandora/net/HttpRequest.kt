/*
 * Performs a blocking GET or POST over HttpURLConnection after merging the caller's params with
 * Pandora.commonParams. GET puts the params into the query string, while POST sends them as a
 * UTF-8 JSON body. Only an HTTP 200 response has its body read, gunzipped when the server says so.
 * Any Throwable is caught and passed to Pandora.catchCrashHandle, then returned inside NetResult
 * instead of being thrown. Streams are closed and the connection is disconnected in finally, and
 * request and response details are logged when Logger is enabled.
 */
package com.meta.shadow.library.pandora.net

import com.meta.shadow.library.pandora.ICommonParams
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.exceptions.PandoraException
import com.meta.shadow.library.pandora.log.Logger
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream
import org.json.JSONObject

internal object HttpRequest {

    private const val TAG = "===HTTP==="

    private const val POST = "POST"

    private const val GET = "GET"

    /**
     * Both timeouts are in milliseconds: 5 s to connect and 10 s to read.
     */
    private const val HTTP_CONNECT_TIMEOUT = 5 * 1000
    private const val HTTP_READ_TIME_OUT = 10 * 1000

    fun get(
        httpUrl: String,
        headers: Map<String, String>? = null,
        params: Map<String, Any?>? = null
    ): NetResult {
        return request(GET, httpUrl, headers, params)
    }

    fun post(
        httpUrl: String,
        headers: Map<String, String>? = null,
        params: Map<String, Any?>? = null
    ): NetResult {
        return request(POST, httpUrl, headers, params)
    }

    private fun request(
        method: String,
        httpUrl: String,
        headers: Map<String, String>?,
        params: Map<String, Any?>?
    ): NetResult {
        var requestParams = mergeParams(params, Pandora.commonParams)
        var conn: HttpURLConnection? = null
        var outputStream: DataOutputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var `in`: InputStream? = null
        var ret: String? = null
        // Stays -1 when the request fails before the server answers.
        var responseCode = -1
        var responseMsg = ""
        var realRequestUrl: String? = null
        var url: URL? = null
        var throwable: Throwable? = null
        var timeConnectStart = 0L
        var timeConnected = 0L
        var timeIoEnd = 0L
        val isPostRequest = POST == method
        try {
            timeConnectStart = System.currentTimeMillis()
            // Only a GET with params gets a rebuilt URL; a POST keeps httpUrl and carries its
            // params in the body.
            realRequestUrl = if (isPostRequest || requestParams.isNullOrEmpty()) {
                httpUrl
            } else {
                getUrl(httpUrl, requestParams)
            }
            url = URL(realRequestUrl)
            conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = HTTP_CONNECT_TIMEOUT
            conn.readTimeout = HTTP_READ_TIME_OUT
            conn.useCaches = false
            conn.doOutput = isPostRequest
            conn.requestMethod = method
            if (!headers.isNullOrEmpty()) {
                for (kv in headers) {
                    conn.setRequestProperty(kv.key, kv.value ?: "")
                }
            }
            // Because gzip is requested explicitly, decompression is done by hand below when
            // Content-Encoding says gzip.
            conn.setRequestProperty("Accept-Encoding", "gzip")
            if (isPostRequest) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                val paramsByteArray = encodeParameters(requestParams)
                // encodeParameters returns null for empty params, and then no body is written. If
                // every key is empty it still yields "{}", which is sent.
                if (paramsByteArray != null && paramsByteArray.isNotEmpty()) {
                    outputStream = DataOutputStream(conn.outputStream)
                    try {
                        outputStream.write(paramsByteArray)
                        outputStream.flush()
                    } finally {
                        try {
                            // Closing again in finally is wrapped in runCatching, so a second
                            // close cannot escape.
                            outputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            responseCode = conn.responseCode
            responseMsg = conn.responseMessage
            timeConnected = System.currentTimeMillis()
            // Any other code, including other 2xx codes, leaves ret null, so the returned body is
            // "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                var contentLength: Int = conn.contentLength
                // contentLength is -1 when the server gives no length, so 2048 is used as the
                // starting buffer size.
                if (contentLength <= 0) contentLength = 2048
                val inputStream = conn.inputStream
                byteArrayOutputStream = ByteArrayOutputStream(contentLength)
                `in` = if ("gzip".equals(conn.contentEncoding, true)) {
                    GZIPInputStream(BufferedInputStream(inputStream))
                } else {
                    BufferedInputStream(inputStream)
                }
                val buf = ByteArray(2048)
                var bytesRead: Int
                while (`in`.read(buf).also { bytesRead = it } != -1) {
                    byteArrayOutputStream.write(buf, 0, bytesRead)
                }
                val byteArray = byteArrayOutputStream.toByteArray()
                if (byteArray.isNotEmpty()) {
                    // This decodes with the platform default charset.
                    ret = String(byteArray)
                }
            }
            // When an exception occurs before this point, the later timestamps stay 0 and the
            // logged costs are computed from those zeros.
            timeIoEnd = System.currentTimeMillis()
        } catch (t: Throwable) {
            // The crash handler's own failures are swallowed, so the original Throwable still
            // reaches NetResult.
            throwable = t
            try {
                Pandora.catchCrashHandle?.handle(PandoraException("HttpRequest error url:$httpUrl", t))
            } catch (ignored: Throwable) {
            }
            t.printStackTrace()
        } finally {
            runCatching { outputStream?.close() }
            runCatching { `in`?.close() }
            runCatching { byteArrayOutputStream?.close() }
            runCatching { conn?.disconnect() }
        }
        if (Logger.enable) {
            Logger.d(
                TAG, "request:",
                "\nmethod:$method",
                "\nurl:$url",
                "\nhttpUrl:$httpUrl",
                "\nheaders:$headers",
                "\nparams:$requestParams",
            )
            Logger.d(
                TAG, "response:",
                '\n',
                "responseCode:$responseCode",
                '\n',
                "responseMsg:$responseMsg",
                '\n',
                "result:$ret",
                '\n',
                "throwable:$throwable",
                '\n',
                "connectCost:${timeConnected - timeConnectStart}",
                '\n',
                "ioCost:${timeIoEnd - timeConnected}",
            )
        }
        // responseCode, the body (or "") and any caught Throwable together describe the outcome to
        // the caller.
        return NetResult(responseCode, ret.orEmpty(), throwable)
    }

    private fun mergeParams(
        params: Map<String, Any?>?,
        commonParams: ICommonParams?
    ): Map<String, Any?>? {
        val commonMap = commonParams?.get()
        // On a duplicate key the caller's value wins. Example: common {a=1, b=2} plus params {b=3}
        // gives {a=1, b=3}.
        if (commonMap.isNullOrEmpty()) return params
        if (params.isNullOrEmpty()) return commonMap
        //merge
        val newParams = HashMap(commonMap)
        newParams.putAll(params)
        return newParams
    }

    private fun getUrl(httpUrl: String, params: Map<String, Any?>): String {
        val sb = StringBuilder(httpUrl)
        if (!httpUrl.contains("?")) {
            sb.append("?")
        } else if (!httpUrl.endsWith("?") && !httpUrl.endsWith("&")) {
            sb.append('&')
        }
        var first = true
        for (kv in params) {
            if (first) {
                first = false
            } else {
                sb.append('&')
            }

            sb.append(URLEncoder.encode(kv.key, "UTF-8"))
            sb.append("=")
            // A null value still adds its key, so {k=null} gives "k=".
            if (kv.value != null) {
                sb.append(URLEncoder.encode(kv.value.toString(), "UTF-8"))
            }
        }
        return sb.toString()
    }

    private fun encodeParameters(params: Map<String, Any?>?): ByteArray? {
        if (params.isNullOrEmpty()) {
            return null
        }
        val jsonObject = JSONObject()
        for (kv in params) {
            // Empty keys are skipped. org.json's put removes the key for a null value, so null
            // params are left out of the body.
            if (kv.key.isNotEmpty()) {
                jsonObject.put(kv.key, kv.value)
            }
        }
        return jsonObject.toString().toByteArray(Charsets.UTF_8)
    }
}
