/*
 * Keeps the host's downloadable plugins current. On init it fetches a plugin list from the server,
 * compares each entry with what RePlugin has installed, and downloads any entry that is missing
 * locally or has a higher version. Downloads start through DownloadHelp with the PluginsInfo as
 * tag; their progress returns as DownloadFileStatus events to onDownloadFile, which decrypts the
 * finished file, checks its MD5 and hands it to RePlugin to install and preload. Failed list
 * requests and downloads are rescheduled after 5000 ms through a main-looper Handler, with
 * download retries capped per MD5. The business plugin also has a bundled asset description to
 * fall back on.
 */
package com.meta.shadow.library.plugins

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import com.meta.box.initialize.Env
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import com.meta.replugin.RePlugin
import com.meta.replugin.model.PluginInfo
import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.utils.AESUtils
import com.meta.shadow.library.common.utils.Md5
import com.meta.shadow.library.common.utils.NetworkUtil
import com.meta.shadow.library.common.utils.ToastUtil
import com.meta.shadow.library.download.DownloadHelp
import com.meta.shadow.library.download.bean.DownloadFileStatus
import com.meta.shadow.library.download.cache.DownloadKV
import com.meta.shadow.library.host.bridge.LoadingPluginHelper
import com.meta.shadow.library.host.bridge.business.BusinessPlugin
import com.meta.shadow.library.net.http.HttpInitialize
import com.meta.shadow.library.net.http.OnRequestCallback
import com.meta.shadow.library.net.http.core.HttpRequest
import com.meta.shadow.library.net.http.exception.HttpBaseException
import com.meta.shadow.library.plugins.constants.PluginsManagerApi
import com.meta.shadow.library.plugins.constants.PluginsManagerEvent
import com.meta.shadow.library.pojos.PluginsInfo
import com.meta.shadow.library.pojos.PluginsInfoData
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import javax.crypto.CipherOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object PluginsManager {

    /**
     * Created on first use, so HttpInitialize must be ready before the first list request.
     */
    private val api: PluginsManagerApi by lazy {
        HttpInitialize.createService(PluginsManagerApi::class.java)
    }

    /**
     * Key and IV are passed to AESUtils.initAESCipher in decrypt, key first and IV second.
     */
    private const val IV_KEY = "YOUR_PLUGIN_IV" //初始向量
    private const val PLUGIN_ENCODED_MD5 = "YOUR_PLUGIN_KEY"

    private const val TAG = "dev_PluginsManager"

    /**
     * Asset holding a PluginsInfoData JSON; only its business plugin entry is used, by
     * defaultBusinessPluginInfo.
     */
    private const val DEFAULT_PLUGIN_FILE_NAME = "def_p4n.json"

    /**
     * Each plugin gets a subfolder named after it, holding <md5>.temp while downloading and
     * <md5>.shadow after decryption.
     */
    private val pluginsDir = File(HostApp.getApplication().filesDir, "pluginDownload")
    /**
     * Server entries that passed checkNeedUpdate's filters, keyed by name. It stays empty until a
     * list request succeeds, and downloadPlugin serves only names found here.
     */
    private val plugins = hashMapOf<String, PluginsInfo>()
    /**
     * Retry counters are keyed by MD5 rather than name, so a new build of a plugin starts again
     * from zero.
     */
    private val downloadCountMap = hashMapOf<String, Int>()

    /**
     * A null body, a failed flag or an empty list is handled like a network failure: a retry is
     * queued and, if no business plugin is installed yet, one is downloaded from the bundled or
     * last-known description.
     */
    private fun requestPluginsInfo() {
        HttpRequest.create(api.getPluginsList())
            .call(object : OnRequestCallback<PluginsInfoData>() {
                override fun onSuccess(data: PluginsInfoData?) {
                    L.d(TAG, "requestPluginsInfo", "onSuccess", data)
                    // This local shadows the object field of the same name; inside this callback
                    // it is the list from the response.
                    val plugins = data?.data
                    if (data == null || !data.isSucceed || plugins.isNullOrEmpty()) {
                        Analytics.kind(PluginsManagerEvent.EVENT_PLUGINS_LIST_INFO_API_FAILED).put(
                            "plugins_api_msg",
                            "data error"
                        ).send()
                        L.e(TAG, "requestPluginsInfo", "onFailed", "code:${data?.return_code}, msg:${data?.return_msg}")
                        // These list retries are not counted, so requests repeat every 5000 ms
                        // until a usable list arrives.
                        handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_REQUEST_PLUGIN_INFO), 5000L)
                        if (!hadBusinessPlugin()) {
                            downloadDefBusinessPlugin()
                        }
                        return
                    }
                    Analytics.kind(PluginsManagerEvent.EVENT_PLUGINS_LIST_INFO_API_SUCCEED).send()
                    checkNeedUpdate(plugins)
                }

                override fun onFailed(httpException: HttpBaseException?) {
                    L.e(TAG, "requestPluginsInfo", "onFailed", httpException)

                    handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_REQUEST_PLUGIN_INFO), 5000L)
                    if (!hadBusinessPlugin()) {
                        downloadDefBusinessPlugin()
                    }

                    Analytics.kind(PluginsManagerEvent.EVENT_PLUGINS_LIST_INFO_API_FAILED).put(
                        "plugins_api_type",
                        httpException?.errorType ?: -1
                    )
                        .put("plugins_api_msg", httpException?.errorMsg ?: "fail")
                        .send()
                }
            })
    }

    /**
     * True when RePlugin has any plugin under the business name, whatever its version.
     */
    private fun hadBusinessPlugin(): Boolean {
        return RePlugin.getPluginInfo(BusinessPlugin.getPluginName()) != null
    }

    /**
     * Set by checkNeedUpdate when the server list has a valid business entry; while it is null,
     * downloadDefBusinessPlugin uses the bundled description.
     */
    private var netBusinessPluginInfo: PluginsInfo? = null

    /**
     * Read from the asset once. The asset must contain an entry named after the business plugin,
     * because first() throws when none matches.
     */
    private val defaultBusinessPluginInfo: PluginsInfo? by lazy {

        val assetManager = HostApp.context.assets
        val pluginsInfoData = InputStreamReader(assetManager.open(DEFAULT_PLUGIN_FILE_NAME)).use {
            Gson().fromJson(it, PluginsInfoData::class.java)
        }
        val data = pluginsInfoData.data ?: return@lazy null

        data.first {
            it.name == BusinessPlugin.getPluginName()
        }
    }

    /**
     * Does nothing if the business plugin is installed or the asset has no data. Otherwise it
     * downloads the newer description: server 12 against bundled 10 picks the server entry, server
     * 8 picks the bundled one, and equal versions prefer the server.
     */
    private fun downloadDefBusinessPlugin(needShowLoading: Boolean = false) {
        L.d(TAG, "downloadDefBusinessPlugin: $defaultBusinessPluginInfo")

        val defaultInfo = defaultBusinessPluginInfo ?: return
        if (!hadBusinessPlugin()) {
            netBusinessPluginInfo?.let {
                if (it.version >= defaultInfo.version) {
                    download(it, needShowLoading)
                } else {
                    download(defaultInfo, needShowLoading)
                }
            } ?: run {
                download(defaultInfo, needShowLoading)
            }
        }
    }

    /**
     * Entries with no cdnUrl, name or md5, or with version 0 or below, are skipped and not stored.
     * The retry handler repeats the same checks before calling checkDownload.
     */
    private fun checkNeedUpdate(pluginsInfoList: ArrayList<PluginsInfo>) {
        pluginsInfoList.forEach {
            L.d(
                TAG,
                "checkNeedUpdate",
                "name:${it.name}",
                "version:${it.version}",
                "md5:${it.md5}",
                "cdnUrl:${it.cdnUrl}"
            )
            if (it.cdnUrl.isNullOrEmpty()) return@forEach
            if (it.version <= 0L) return@forEach
            val name = it.name
            if (name.isNullOrEmpty()) return@forEach
            if (it.md5.isNullOrEmpty()) return@forEach

            // Stored before checking, so downloadPlugin can later fetch it again by name. A later
            // list overwrites entries with the same name.
            plugins[name] = it
            if (it.name == BusinessPlugin.getPluginName()) {
                netBusinessPluginInfo = it
            }

            checkDownload(it)
        }
    }

    private fun checkDownload(pluginsInfo: PluginsInfo) {
        val repluginInfo = RePlugin.getPluginInfo(pluginsInfo.name)
        L.d(TAG, "checkDownload", pluginsInfo, repluginInfo)
        //需要下载
        if (needDownloadNewPlugin(repluginInfo, pluginsInfo)) {
            download(pluginsInfo)
        }
    }

    /**
     * Local 3 against net 4 returns true; 4 against 4 or 5 against 4 returns false, so a lower
     * server version is never downloaded here.
     */
    private fun needDownloadNewPlugin(repluginInfo: PluginInfo?, info: PluginsInfo): Boolean {
        if (repluginInfo == null) {
            L.d(
                TAG,
                "needDownloadNewPlugin",
                "name:${info.name},RePlugin get info is null",
                "needDownload"
            )
            return true
        }

        L.d(
            TAG, "needDownloadNewPlugin",
            "name:${info.name},",
            "local version:${repluginInfo.version}",
            "net version:${info.version}"
        )

        //如果RePlugin没查到本地版本信息或者要低于云端，就需要下载新插件
        if (repluginInfo.version < info.version) {
            L.d(TAG, "needDownloadNewPlugin", "name:${info.name}, has new plugin", "needDownload")
            return true
        }
        return false
    }

    /**
     * Returns silently without a name or URL. When offline it queues a counted retry and shows a
     * toast only if needShowLoading is set. needShowDialog stays set on info, so later events for
     * it close the dialog.
     */
    private fun download(info: PluginsInfo, needShowLoading: Boolean = false) {
        val name = info.name ?: return
        val url = info.cdnUrl
        if (url.isNullOrEmpty()) return

        if (!NetworkUtil.isNetworkAvailable(HostApp.context)) {
            handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_DOWNLOAD_PLUGIN, info), 5000L)
            if (needShowLoading) {
                ToastUtil.showShort(HostApp.context, "当前网络不可用，请您检查网络!")
            }
            return
        }
        if (needShowLoading) {
            LoadingPluginHelper.showDialog(name)
            info.needShowDialog = true
        }
        L.d(TAG, "download", info)
        // Keying the temp file by MD5 gives each build of a plugin its own file. The tag lets
        // onDownloadFile recover the PluginsInfo.
        DownloadHelp.request(url, File(pluginsDir, "${info.name}/${info.md5}.temp"))
            .tag(info)
            .start()
    }

    /**
     * Called for every DownloadFileStatus posted on the default EventBus after init registers this
     * object; events whose tag is not a PluginsInfo are ignored.
     */
    @Subscribe
    fun onDownloadFile(event: DownloadFileStatus) {
        val info = event.tag as? PluginsInfo ?: return
        L.d(TAG, "onDownloadFile", info.name, "thread:${Thread.currentThread().name}", event.status(), event.percent())
        if (event.status == DownloadFileStatus.STATUS_COMPLETE) {
            //下载完成
            GlobalScope.launch(Dispatchers.IO) {
                val pluginFile = File(pluginsDir, "${info.name}/${info.md5}.shadow")
                val encryptFile = File(event.filePath)
                decrypt(encryptFile, pluginFile)

                if (pluginFile.exists()) {
                    val md5 = Md5.fileMd5(pluginFile)
                    L.d(TAG, "net md5=${info.md5}", "file md5=$md5")
                    // The server MD5 is compared, ignoring case, with the decrypted output, not
                    // with the downloaded encrypted file.
                    if (info.md5.equals(md5, true)) {
                        // At completion the business plugin is installed only if RePlugin has none
                        // or has a lower version; other plugins install without this check.
                        if (info.name == BusinessPlugin.getPluginName()) {
                            val repluginInfo = RePlugin.getPluginInfo(info.name)
                            if (repluginInfo != null && repluginInfo.version >= info.version) {
                                L.d(
                                    TAG,
                                    "business install downgrade repluginInfo.version:${repluginInfo.version}, info.version:${info.version}"
                                )
                            } else {
                                install(pluginFile)
                            }
                        } else {
                            install(pluginFile)
                        }
                    } else {
                        //删除对应数据库信息
                        DownloadKV.removeFileInfo(event.id)
                        L.d(TAG, "文件md5不一致")
                        ToastUtil.showShort(HostApp.context, "加载失败!")
                        handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_DOWNLOAD_PLUGIN, event.tag), 5000L)
                    }
                } else {
                    //删除对应数据库信息
                    DownloadKV.removeFileInfo(event.id)
                    L.d(TAG, "文件不存在", pluginFile.absolutePath)
                    ToastUtil.showShort(HostApp.context, "加载失败!")
                    handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_DOWNLOAD_PLUGIN, event.tag), 5000L)
                }
                // The encrypted download is removed whatever the outcome; the .shadow file stays.
                encryptFile.delete()
                if (info.needShowDialog) {
                    LoadingPluginHelper.dismissDialog(info.name ?: "")
                }
            }
        } else if (event.status == DownloadFileStatus.STATUS_FAIL || event.status == DownloadFileStatus.STATUS_PAUSE) {
            L.d(TAG, "下载失败")
            if (info.needShowDialog) {
                LoadingPluginHelper.dismissDialog(info.name ?: "")
            }
            ToastUtil.showShort(HostApp.context, "加载失败!")
            handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_DOWNLOAD_PLUGIN, event.tag), 5000L)
        }
    }

    /**
     * Writes the AES-decrypted content of encryptFile to decryptFile after removing any old
     * output. A missing input leaves no output, which onDownloadFile treats as failure. Exceptions
     * are only printed, so success is judged by the output file and its MD5.
     */
    private fun decrypt(encryptFile: File, decryptFile: File) {
        if (decryptFile.exists()) {
            decryptFile.delete()
        }
        if (!encryptFile.exists()) return

        var fis: InputStream? = null
        var cos: CipherOutputStream? = null
        val bytes = ByteArray(2048)
        try {
            fis = FileInputStream(encryptFile)

            if (!decryptFile.parentFile.exists()) {
                decryptFile.parentFile.mkdirs()
            }
            // Parent directories are created first because each plugin's subfolder may not exist
            // yet.
            decryptFile.createNewFile()
            val cipher = AESUtils.initAESCipher(PLUGIN_ENCODED_MD5, IV_KEY)
            cos = CipherOutputStream(FileOutputStream(decryptFile), cipher)
            var len: Int
            while (fis.read(bytes).also { len = it } != -1) {
                cos.write(bytes, 0, len)
            }
            cos.flush()
            return

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            kotlin.runCatching { fis?.close() }
            // Closing the CipherOutputStream finalizes the cipher and writes its last block, so
            // the output is complete only after this runs. The return inside try still passes
            // through finally.
            kotlin.runCatching { cos?.close() }
        }
    }

    /**
     * A null result from RePlugin.install stops here. After a successful preload of the business
     * plugin, BusinessPlugin.fetchContext runs on the IO dispatcher.
     */
    private fun install(pluginFile: File) {
        val repluginInfo = RePlugin.install(pluginFile.absolutePath)  //安装完毕会返回一个信息类供下一步操作
        L.d(TAG, "install", "name:${repluginInfo?.name}", pluginFile, repluginInfo)
        repluginInfo?.let {
            if (RePlugin.preload(it)) {
                if (it.name == BusinessPlugin.getPluginName()) {
                    GlobalScope.launch(Dispatchers.IO) {
                        BusinessPlugin.fetchContext()
                    }
                }
            }
        }
    }

    private const val WHAT_RETRY_REQUEST_PLUGIN_INFO = 1
    private const val WHAT_RETRY_DOWNLOAD_PLUGIN = 2

    /**
     * The lazy delegate reads callback only on first use, after the object's initializers,
     * including callback, have run.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), callback)
    }

    /**
     * Offline download retries are requeued without counting. Online, a valid entry bumps its MD5
     * counter and goes back through checkDownload, so a version already installed is not fetched
     * again. Counts 0 through 9 allow a retry, so after 10 retries the message is dropped. Retries
     * pass no loading flag and show no dialog.
     */
    private val callback = object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                WHAT_RETRY_REQUEST_PLUGIN_INFO -> requestPluginsInfo()
                WHAT_RETRY_DOWNLOAD_PLUGIN -> {
                    val info = (msg.obj as? PluginsInfo) ?: return true
                    if (NetworkUtil.isNetworkAvailable(HostApp.context)) {
                        val md5 = info.md5
                        if (!info.name.isNullOrEmpty() && !info.cdnUrl.isNullOrEmpty() && info.version > 0L && !md5.isNullOrEmpty()) {
                            // 每个插件最多重试 10 次
                            val count = downloadCountMap[md5] ?: 0
                            if (count < 10) {
                                downloadCountMap[md5] = count + 1
                                checkDownload(info)
                            }
                        }
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(WHAT_RETRY_DOWNLOAD_PLUGIN, msg.obj), 5000L)
                    }
                }
            }
            // Returning true marks every message as handled, including ones with an unknown what.
            return true
        }
    }

    fun getPluginsDir() = pluginsDir

    /**
     * Does nothing unless the process type is H. EventBus rejects registering the same subscriber
     * twice, so this must run only once. Registration happens before the first request, so
     * completion events are not missed.
     */
    fun init() {
        if (Env.processType != ProcessType.H) {
            return
        }
        EventBus.getDefault().register(this)

        val pluginInfoList = RePlugin.getPluginInfoList()
        for (it in pluginInfoList) {
            L.d(TAG, "init", "name:${it.name}, version:${it.version}")
        }
        requestPluginsInfo()
    }

    /**
     * The business plugin always goes through the version comparison in downloadDefBusinessPlugin.
     * Other names download only if a server list already supplied them; unknown names are ignored.
     */
    fun downloadPlugin(pluginName: String, needShowLoading: Boolean = false) {
        if (Env.processType != ProcessType.H) return
        if (pluginName == BusinessPlugin.getPluginName()) {
            downloadDefBusinessPlugin(needShowLoading)
            return
        }
        if (plugins.containsKey(pluginName)) {
            plugins[pluginName]?.let {
                download(it, needShowLoading)
            }
        }
    }
}
