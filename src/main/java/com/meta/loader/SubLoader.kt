package com.meta.loader

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import com.meta.p4n.tags.enums.initialize.ProcessType
import java.io.File
import java.util.zip.ZipFile

/**
 * Keeps one module under <Hotfix.rootDir>/<moduleName>: picks the newer of the copy bundled in the
 * host apk (assets/<moduleName>, extracted with MarkedFileCipher) and the downloaded hotfix by
 * their zip-comment timestamps, records it in CurrPluginInfo, merges its dex, gives it its own
 * Resources and Context, reads its version, and later injects its environment and runs its
 * initializers. The choice is made under a file lock, so processes don't install at once.
 */
class SubLoader internal constructor(
    private val moduleName: String,
    private val readVersion: (CurrPluginInfo) -> String,
) {
    companion object {
        private val log = getLog("sub-loader")
    }

    private val moduleRoot by lazy { File(Hotfix.rootDir, moduleName) }
    internal val currPluginInfo by lazy { CurrPluginInfo(moduleRoot) }
    private val hotfixHandler by lazy { HotfixHandler(moduleName, moduleRoot) { Hotfix.hostApkSimpleHash } }

    @Volatile
    private var loaded = false
    lateinit var context: Context
    lateinit var res: Resources
    val pluginApk: File get() = currPluginInfo.pluginApkFile()

    fun load() {
        val start = System.currentTimeMillis()
        with(HotfixAnalytics) { EVENT_HOTFIX_MODULE_LOAD_STARTUP.builder().put("module", moduleName).sendByQueue() }
        loaded = try {
            mkdirs(moduleRoot)
            syncFile(File(moduleRoot, FileName.CURR_LOCK)) { prepare() }
            try {
                currPluginInfo.loadDex()
            } catch (e: Throwable) {
                // No dex can join a JVM class loader: the engine's classes are already on the class path.
                log.e("load dex failed", e)
            }
            res = Hotfix.pluginResourcesMap.getOrPut(moduleName) { resourcesOf(pluginApk) }
            context = object : ContextWrapper(Hotfix.context) {
                override fun getResources(): Resources = res
                override fun getAssets(): AssetManager = res.assets
            }
            readVersion(currPluginInfo)
            true
        } catch (e: Throwable) {
            log.e("load", moduleName, "failed", e)
            false
        }
        with(HotfixAnalytics) {
            EVENT_HOTFIX_MODULE_LOAD_COMPLETE.builder().put("module", moduleName).put("succeeded", loaded)
                .put("time_cost_ms", System.currentTimeMillis() - start).sendByQueue()
        }
        executeOn(ProcessType.H) { hotfixHandler.hotfix() }
    }

    fun callInitialize() {
        if (!loaded) return
        ZipFile(pluginApk).use {
            TagEnvHandler(this, it)
            TagInitHandler(it)
        }
    }

    /** Keeps the current module when it is still the newest candidate, else installs the newest. */
    private fun prepare() {
        val current = currPluginInfo.load()
        val bundled = File(moduleRoot, "bundled.apk")
        val hasBundled = try {
            MarkedFileCipher.decryptZipEntry(Hotfix.hostApk, "assets/$moduleName", bundled)
        } catch (e: Throwable) {
            log.i("no bundled module", e)
            false
        }
        val hotfix = hotfixHandler.getPluginApk()
        val bundledTime = if (hasBundled) zipTimestamp(bundled) else -1L
        val hotfixTime = if (hotfix != null) hotfixHandler.getTimestamp() else -1L
        val chosen = when {
            hotfix != null && hotfixTime > bundledTime -> hotfix
            hasBundled -> bundled
            else -> if (current) return else throw Exception("no module $moduleName")
        }
        val chosenTime = maxOf(bundledTime, hotfixTime)
        if (current && currPluginInfo.timestamp == chosenTime && currPluginInfo.hostApk?.hash == Hotfix.hostApkSimpleHash) {
            return
        }
        currPluginInfo.setTimestampFrom(chosen)
        currPluginInfo.soFiles.clear()
        val apk = currPluginInfo.childFile(FileName.PLUGIN_APK)
        if (!copy(chosen, apk)) throw Exception("copy $chosen failed")
        currPluginInfo.addFileInfo(apk)
        currPluginInfo.addFileInfo(Hotfix.hostApk)
        ZipFile(apk).use { zf ->
            zf.entries().asSequence().filter { it.name.startsWith("lib/") && it.name.endsWith(".so") }.forEach {
                val so = currPluginInfo.childFile(File(it.name).name)
                zf.getInputStream(it).toFile(so)
                currPluginInfo.addFileInfo(so)
            }
        }
        if (!currPluginInfo.save()) throw Exception("save $moduleName failed")
        log.i("installed", chosen, "timestamp", currPluginInfo.timestamp)
    }

    private fun zipTimestamp(file: File) = try {
        org.json.JSONObject(file.getZipCommentString()).getLong("timestamp")
    } catch (e: Throwable) {
        0L
    }

    @Suppress("DEPRECATION")
    private fun resourcesOf(apk: File): Resources {
        val host = Hotfix.context.resources
        return try {
            val assets = AssetManager::class.java.getDeclaredConstructor().newInstance()
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, apk.canonicalPath)
            Resources(assets, host.displayMetrics, host.configuration)
        } catch (e: Throwable) {
            log.e("module resources failed, host resources serve", e)
            host
        }
    }
}
