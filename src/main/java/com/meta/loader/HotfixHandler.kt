/*
 * Polls a remote endpoint for this module's hotfix package on a repeating timer, downloads it into
 * the module directory and records what was fetched. hotfix() reads the last request time and
 * cooldown from a JSON file and waits. It then sends the request, hands a successful body to
 * auto(), and in a finally block saves the time and schedules itself again. auto() downloads under
 * a lock shared by every instance, checks the zip, then writes its url and hash to an info file.
 * getPluginApk() serves the file only while that stored hash still matches the file on disk.
 */
package com.meta.loader

import com.meta.p4n.delegate.ValueGet
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.Event
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.max

class HotfixHandler(
    private val moduleName: String,
    moduleRoot: File,
    getHotfixKey: () -> String
) {
    companion object {
        private val log = getLog("hotfix-handler")
        private val DEFAULT_HOTFIX_INTERVAL = TimeUnit.MINUTES.toMillis(60)
        private val DEFAULT_HOTFIX_START_WAIT = TimeUnit.SECONDS.toMillis(15)
        private val DOWNLOAD_LOCK = Object()
    }

    /**
     * Resolved on first use, so the supplier runs at most once per handler.
     */
    private val hotfixKey by lazy(
        getHotfixKey
    )

    private val lastRequestTime = File(moduleRoot, FileName.LAST_REQUEST_TIME)
    private val currentHotfixFile: File = File(moduleRoot, FileName.PLUGIN_HOTFIX)
    private val currentHotfixInfo: File = File(moduleRoot, FileName.PLUGIN_HOTFIX_INFO)

    /**
     * Reads a JSON object from the downloaded zip's comment; a missing file, missing comment or
     * missing key all give 0.
     */
    fun getTimestamp(): Long {
        return try {
            JSONObject(currentHotfixFile.getZipCommentString()).getLong("timestamp")
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Returns null when the file no longer matches its recorded hash, for example after a download
     * whose zip check failed overwrote the file without updating the info.
     */
    fun getPluginApk(): File? {
        val info = tryGetHotfixInfo()
        if (tryGet(info::getString, "hash") == tryGetCurrHotfixHash()) {
            return currentHotfixFile
        }
        return null
    }

    fun hotfix() {
        val now = System.currentTimeMillis()
        val timeNode = tryGetTime()
        val last = tryGet(timeNode::getLong, "timestamp", 0)!!
        val delta = now - last
        val interval = tryGet(timeNode::getLong, "cd", DEFAULT_HOTFIX_INTERVAL)!!
        // With a 60-minute cd and the last request 50 minutes ago the wait is 10 minutes; if 70
        // minutes have passed, interval minus delta is negative and the 15-second floor applies.
        val wait = max(DEFAULT_HOTFIX_START_WAIT, interval - delta)
        log.i("wait:", wait, "lastDelta:", delta)
        asyncLater(wait) {
            // Stays -1 when no body arrives, so trySaveTime keeps the stored cd.
            var nextInterval: Long = -1
            try {
                val url = "${ValueGet.invoke("getRequestPrefix") as String}/hotfix/module/getInfo"
                val urlHash = url.hashCode()
                val args = "appVersion=1.0.0&module=${moduleName}&key=${hotfixKey}&userId=${Hotfix.userId}"
                log.i("args:", args)
                log.i("url hash:", urlHash)
                HotfixAnalytics.sendByQueue(baseInfo(HotfixAnalytics.EVENT_HOTFIX_REQUEST_STARTUP).put("url_hash", urlHash))
                val resp = url.httpGet(args = args)
                val result = resp.getBodyJson()
                val request = baseInfo(HotfixAnalytics.EVENT_HOTFIX_REQUEST_COMPLETE).put("url_hash", urlHash)
                if (result != null) {
                    val newInterval = tryGet(result::getLong, "cd", DEFAULT_HOTFIX_INTERVAL)!!
                    nextInterval = newInterval
                    request.put("succeeded", true)
                        .put("code", tryGet(result::getInt, "return_code", 404))
                        .put("cd", newInterval)
                    auto(result)
                } else {
                    log.e("request failed:", url)
                    request.put("succeeded", false)
                }
                HotfixAnalytics.sendByQueue(request)
            } finally {
                trySaveTime(nextInterval)
                hotfix()
            }
        }
    }

    private fun auto(resp: JSONObject) {
        val code = tryGet(resp::getInt, "return_code", 404)!!
        log.i("h4x", resp)
        // A missing return_code defaults to 404, so only an explicit 200 leads on to downloading.
        if (code != 200) {
            return
        }
        run {
            val data = tryGet(resp::getJSONObject, "data") ?: return@run
            val url = tryGet(data::getString, "url") ?: return@run
            val infoJson = tryGetHotfixInfo()
            // Skips the download when the server url equals the recorded one and the file on disk
            // still has the recorded hash.
            if (tryGet(infoJson::getString, "url") == url && tryGet(infoJson::getString, "hash") == tryGetCurrHotfixHash()) {
                log.i("no need to download again", url)
                return@run
            }
            // The lock is held in the companion object, so downloads from all handlers run one at
            // a time.
            val result = synchronized(DOWNLOAD_LOCK) {
                HotfixAnalytics.sendByQueue(baseInfo(HotfixAnalytics.EVENT_HOTFIX_DOWNLOAD_STARTUP))
                val startTime = System.currentTimeMillis()
                val result = try {
                    url.download(currentHotfixFile)
                } catch (e: Throwable) {
                    HotfixAnalytics.sendByQueue(
                        baseInfo(HotfixAnalytics.EVENT_HOTFIX_DOWNLOAD_COMPLETE)
                            .put("succeeded", false).put("time_cost_ms", System.currentTimeMillis() - startTime)
                    )
                    log.i("download", "failed", currentHotfixFile)
                    // The failure is reported first; the rethrow leaves auto() and is caught by
                    // nothing in this class, only by hotfix()'s finally.
                    throw e
                }
                HotfixAnalytics.sendByQueue(
                    baseInfo(HotfixAnalytics.EVENT_HOTFIX_DOWNLOAD_COMPLETE)
                        .put("succeeded", result).put("time_cost_ms", System.currentTimeMillis() - startTime)
                )
                log.i("download", if (result) "ok" else "failed", currentHotfixFile)
                result
            }
            if (!result) {
                return@run
            }
            // An invalid zip stays on disk but the info is not rewritten, so getPluginApk() then
            // returns null.
            val validZip = currentHotfixFile.isZipValid()
            if (!validZip) {
                log.e("invalid zip", currentHotfixFile)
            }
            HotfixAnalytics.sendByQueue(baseInfo(HotfixAnalytics.EVENT_HOTFIX_DOWNLOAD_ZIP_CHECK).put("valid", validZip))
            if (!validZip) {
                return@run
            }
            JSONObject().also {
                it.put("url", url)
                it.put("hash", currentHotfixFile.simpleHash())
            }.toFile(currentHotfixInfo)
        }
    }

    private fun tryGetCurrHotfixHash(): String {
        return try {
            currentHotfixFile.simpleHash()
        } catch (e: Throwable) {
            "unknown"
        }
    }

    private fun tryGetHotfixInfo(): JSONObject {
        return try {
            currentHotfixInfo.asJSONObject()
        } catch (e: Throwable) {
            JSONObject().also {
                it.put("url", "unknown")
                it.put("hash", "unknown")
            }
        }
    }

    /**
     * The timestamp is always refreshed; cd is overwritten only by a positive value from the
     * server.
     */
    private fun trySaveTime(newInterval: Long) {
        val node = tryGetTime()
        node.put("timestamp", System.currentTimeMillis())
        if (newInterval > 0) {
            node.put("cd", newInterval)
        }
        node.toFile(lastRequestTime)
    }

    /**
     * Any read or parse failure yields timestamp 0 with the default cd, which makes the first wait
     * the 15-second floor.
     */
    private fun tryGetTime(): JSONObject {
        return try {
            lastRequestTime.asJSONObject()
        } catch (e: Throwable) {
            JSONObject().also {
                it.put("timestamp", 0L)
                it.put("cd", DEFAULT_HOTFIX_INTERVAL)
            }
        }
    }

    /**
     * Any exception from the getter, such as a missing key, turns into the default; the !! at call
     * sites depend on a non-null default being passed.
     */
    private fun <T> tryGet(getter: (String) -> T?, key: String, default: T? = null): T? {
        return try {
            getter(key)
        } catch (e: Throwable) {
            default
        }
    }

    /**
     * Tags every analytics event with the module name and hotfix key.
     */
    private fun baseInfo(builder: Analytics.Builder): Analytics.Builder {
        return builder.put("module", moduleName).put("hotfix_key", hotfixKey)
    }

    private fun baseInfo(event: Event): Analytics.Builder {
        return baseInfo(event.builder())
    }
}
