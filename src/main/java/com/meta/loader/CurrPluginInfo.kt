/*
 * Keeps the record of the current plugin install under a module root: a small record file holding
 * a timestamp, plus a files list in a directory named after that timestamp, which describes the
 * host apk, the plugin apk and the native libraries. Each FileInfo registers itself into hostApk,
 * pluginApk or soFiles when it is built, so parsing the list rebuilds the state before every entry
 * is checked against its recorded size and hash. load() reads the timestamp before the list,
 * because childFile resolves paths under the timestamp directory. On failure, load() deletes the
 * record and that directory and resets all state. save() needs a nonzero timestamp and both apks.
 */
package com.meta.loader

import dalvik.system.BaseDexClassLoader
import dalvik.system.DexClassLoader
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

internal class CurrPluginInfo(private val moduleRoot: File) {

    /**
     * Names the subdirectory that holds this install's files; 0 means no valid install and is
     * rejected by checkValid.
     */
    @Volatile
    internal var timestamp: Long = 0
        private set

    val file = File(moduleRoot, FileName.CURR)
    /**
     * Keyed by file name, so a second entry with the same name replaces the first.
     */
    val soFiles = ConcurrentHashMap<String, FileInfo>()

    var hostApk: FileInfo? = null
    var pluginApk: FileInfo? = null

    /**
     * The result is also registered in this object as a side effect of construction; a name not
     * ending in .apk or .so throws.
     */
    internal fun addFileInfo(file: File): FileInfo {
        return FileInfo(
            name = file.name,
            path = file.canonicalPath,
            size = file.length(),
            hash = file.simpleHash()
        )
    }

    /**
     * Recomputed and created on every access from the current timestamp; with timestamp 42 it is
     * moduleRoot/42.
     */
    private val timestampDir
        get() = File(moduleRoot, timestamp.toString())
            .apply {
                mkdirs(this)
            }

    /**
     * Reads JSON from the zip comment of apiFile; a missing comment, bad JSON or absent key all
     * fall back to Long.MAX_VALUE.
     */
    internal fun setTimestampFrom(apiFile: File) {
        timestamp = try {
            val currPluginApkInfoJson = JSONObject(apiFile.getZipCommentString())
            currPluginApkInfoJson.getLong("timestamp")
        } catch (e: Throwable) {
            Long.MAX_VALUE
        }
    }

    /**
     * The path depends on the timestamp at call time, so the timestamp must be set before calling
     * this.
     */
    internal fun childFile(name: String): File {
        val child = File(timestampDir, name)
        preFolder(child)
        return child
    }

    /**
     * An inner class, so every instance writes into the CurrPluginInfo that created it.
     */
    inner class FileInfo(
        val name: String,
        val path: String,
        val size: Long,
        val hash: String,
    ) {
        val file = File(path)

        // registers itself with the owning CurrPluginInfo by file type
        init {
            when {
                name.endsWith(".apk") -> {
                    // Only the exact name FileName.PLUGIN_APK counts as the plugin; any other .apk
                    // becomes the host apk, so with several the last one built wins.
                    if (name == FileName.PLUGIN_APK) {
                        pluginApk = this
                    } else {
                        hostApk = this
                    }
                }

                name.endsWith(".so") -> {
                    soFiles[name] = this
                }

                else -> {
                    // Throwing here aborts the whole load(info) loop, which then returns false.
                    throw Exception("unknown type of file $name(size:$size) : $path")
                }
            }
        }

        fun checkFile() {
            // The length is compared before the cheaper-to-skip hash is computed.
            if (file.length() != size) {
                throw Exception("file size not equals ${file.length()}:$size")
            }
            file.simpleHash().let {
                if (it != hash) {
                    throw Exception("file simple hash not equals $it:$hash")
                }
            }
        }

        fun toJson() = JSONObject().apply {
            put("name", name)
            put("path", path)
            put("size", size)
            put("hash", hash)
        }
    }

    /**
     * Finds the directory by the current timestamp, so it must run before the timestamp is reset.
     */
    private fun clearCurrent() {
        log.i("clear curr:", timestampDir)
        timestampDir.deleteRecursively()
        file.delete()
    }

    private fun checkAllFiles() {
        // If the list lacked either apk, !! throws here and the caller treats it as a failed load.
        hostApk!!.checkFile()
        pluginApk!!.checkFile()
        soFiles.forEach {
            it.value.checkFile()
        }
    }

    fun load(): Boolean {
        // Returns true only when the record and the files list both parse and every listed file
        // still matches.
        return try {
            // cur檔是否存在(包含相關路徑檔案(host apk,p for n apk,so檔))
            if (file.length() == 0L) {
                throw Exception("curr size is 0: $file")
            }
            val currPluginApkInfoJson = file.asJSONObject()
            // Set before childFile below so the files list is read from this timestamp's
            // directory.
            timestamp = currPluginApkInfoJson.getLong("timestamp")
            if (!load(info = childFile(FileName.P4N_INFO))) {
                throw Exception("load failed")
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            // Runs before timestamp = 0 so the right timestamp directory is deleted.
            clearCurrent()
            timestamp = 0
            soFiles.clear()
            hostApk = null
            pluginApk = null
            false
        }
    }
    /**
     * Entries are added to the existing state; soFiles is not cleared first.
     */
    fun load(info: File) =
        try {
            if (info.length() == 0L) {
                throw Exception("info size is 0: $info")
            }
            val fileArray = info.asJSONObject().getJSONArray("files")
            for (i in 0 until fileArray.length()) {
                val fileJson = fileArray.getJSONObject(i)
                val name = fileJson.getString("name")
                val path = fileJson.getString("path")
                val size = fileJson.getLong("size")
                val simpleHash = fileJson.getString("hash")
                // The constructed object is not kept here; its init block stores it in this
                // object.
                FileInfo(
                    name = name,
                    path = path,
                    size = size,
                    hash = simpleHash
                )
            }
            checkAllFiles()
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

    private fun checkValid() {
        if (timestamp == 0L)
            throw Exception("timestamp is 0")
        if (hostApk == null)
            throw Exception("host apk is null")
        if (pluginApk == null)
            throw Exception("plugin apk is null")
    }

    fun save(): Boolean {
        return try {
            checkValid()
            // The record is written first; if the files list write then fails, false is returned
            // with the record already on disk.
            if (!JSONObject().apply {
                    put("timestamp", timestamp)
                }.toString().toFile(file)
            ) {
                return false
            }
            if (!JSONObject().apply {
                    JSONArray().apply {
                        // List order is libraries, host, plugin; loading does not depend on it,
                        // since entries are sorted by name.
                        soFiles.values.forEach {
                            put(it.toJson())
                        }
                        put(hostApk!!.toJson())
                        put(pluginApk!!.toJson())
                    }.let {
                        put("files", it)
                    }
                }.toString().toFile(childFile(FileName.P4N_INFO))
            ) {
                return false
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun pluginApkFile(): File {
        return pluginApk!!.file
    }

    fun hostApkFile(): File {
        return hostApk!!.file
    }

    fun getPluginSoFiles(): ConcurrentLinkedQueue<File> {
        // A fresh copy, so later changes to soFiles do not show in the result.
        val result: ConcurrentLinkedQueue<File> = ConcurrentLinkedQueue<File>()
        soFiles.forEach {
            result.add(it.value.file)
        }
        return result
    }

    /**
     * Throws instead of returning false when the opt directory cannot be made, and via
     * pluginApkFile when no plugin apk is loaded.
     */
    fun loadDex(): Boolean {
        println("load dex $file")
        val apkFile = pluginApkFile()
        DexLoader.handleStrangeStats_prof_prof(apkFile.parentFile)
        val optDir = File(apkFile.parent, "opt")
        if (!mkdirs(optDir)) {
            throw IOException("mkdirs for $optDir failed")
        }

        // The cast throws ClassCastException unless the app class loader extends
        // BaseDexClassLoader.
        val classloader = Hotfix.context.classLoader as BaseDexClassLoader
        return DexLoader.merge(classloader, 
            DexClassLoader(
                apkFile.canonicalPath,
                optDir.canonicalPath,
                null,
                classloader.parent
            )
        )
    }

    companion object {
        private val log = getLog("cur-p-i")
    }
}
