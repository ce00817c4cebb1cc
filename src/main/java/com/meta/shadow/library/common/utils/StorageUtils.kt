/*
 * Reports total and free bytes of the data partition and of external storage through StatFs, and
 * uses the free figures to decide whether a database, MMKV or a game download may go ahead. Each
 * size getter returns -1 when StatFs cannot be built, the external ones also when storage is not
 * mounted, and every check treats -1 as enough space. metaSpace adds up the app's apk, data
 * folders and the external root folder. Sizes are recomputed on each read; only the two root paths
 * are read once at initialization.
 */
package com.meta.shadow.library.common.utils

import android.os.Environment
import android.os.StatFs
import com.meta.p4n.trace.L
import com.meta.shadow.library.common.base.HostApp
import java.io.File

object StorageUtils {

    private val sdcardPath: String = Environment.getExternalStorageDirectory().absolutePath
    private val dataPath: String = Environment.getDataDirectory().absolutePath

    /**
     * 外置存储根目录
     */
    val externalRootPath: String
        get() = sdcardPath + File.separator + externalOneLevelName

    // ---------------------- 内置存储空间 start ---------------------------

    /**
     * @return 总内置存储空间, 字节, 获取失败为-1
     */
    val internalMemoryTotalSize: Long
        get() {
            val stat = statFs(dataPath)
            if (stat != null) {
                val blockSize: Long = stat.blockSizeLong
                val totalBlocks: Long = stat.blockCountLong
                // Block size times block count gives bytes; e.g. 4096-byte blocks times 1,000,000
                // blocks is 4,096,000,000.
                return blockSize * totalBlocks
            }
            return -1
        }

    /**
     * @return 可用内置存储空间, 字节, 获取失败为-1
     */
    val internalMemoryFreeSize: Long
        get() {
            val stat = statFs(dataPath)
            if (stat != null) {
                val blockSize: Long = stat.blockSizeLong
                // Available blocks are those usable by the app, which can be fewer than free
                // blocks because of reserved space.
                val availableBlocks: Long = stat.availableBlocksLong
                return blockSize * availableBlocks
            }
            return -1
        }

    // ---------------------- 内置存储空间 end ---------------------------

    // ---------------------- 外置存储空间 start ---------------------------

    fun isSDCardEnable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * @return success else -1
     */
    val externalMemoryTotalSize: Long
        get() {
            // Unmounted external storage returns -1 before StatFs is tried.
            if (!isSDCardEnable()) {
                return -1
            }
            val stat = statFs(sdcardPath)
            if (stat != null) {
                val blockSize: Long = stat.blockSizeLong
                val totalBlocks: Long = stat.blockCountLong
                return blockSize * totalBlocks
            }
            return -1
        }

    /**
     * @return 外置可用空间大小，失败为-1
     */
    val externalMemoryFreeSize: Long
        get() {
            if (!isSDCardEnable()) {
                return -1
            }
            val stat = statFs(sdcardPath)

            if (stat != null) {
                val blockSize: Long = stat.blockSizeLong
                val availableBlocks: Long = stat.availableBlocksLong
                return blockSize * availableBlocks
            }
            return -1
        }

    // ---------------------- 外置存储空间 end ---------------------------

    private fun statFs(path: String?): StatFs? {
        // A null or empty path, or one StatFs rejects by throwing, gives null, which every caller
        // turns into -1.
        if (!path.isNullOrEmpty()) {
            try {
                return StatFs(path)
            } catch (e: Exception) {
                // ignore
            }
        }
        return null
    }

    val metaSpace: Long
        get() {
            if (!isSDCardEnable()) {
                return -1
            }

            // Directories are summed with FileHelper.getFileSizes and single files with
            // getFileSize; entries that do not exist add nothing.
            val list = ArrayList<File>()
            // apk的大小
            list.add(File(HostApp.getApplication().packageResourcePath))
            // data/data/包/ 的大小
            list.add(File(HostApp.context.applicationInfo.dataDir))
            // sdcard/Android/data/包 的大小
            val external = HostApp.context.externalCacheDir
            // externalCacheDir can be null, and then its parent folder is left out of the sum.
            if (external != null) {
                list.add(external.parentFile)
            }
            // 外置存储根目录 的大小
            list.add(File(this.externalRootPath))

            // If storage is mounted but no entry exists the result is 0, not -1.
            var size: Long = 0
            for (file in list) {
                if (file.exists()) {
                    size += if (file.isDirectory) {
                        FileHelper.getFileSizes(file)
                    } else {
                        FileHelper.getFileSize(file)
                    }
                }
            }

            return size
        }

    fun canUseDB(): Boolean {
        val freeSize = internalMemoryFreeSize

        L.d("StorageUtils", "canUseDB", freeSize)

        return when {
            // Unknown free space counts as usable; otherwise at least 1 MiB (1,048,576 bytes) is
            // required.
            freeSize == -1L -> true
            freeSize >= 1 * 1024 * 1024 -> true
            else -> false
        }
    }

    fun canDownloadGame(isInternal: Boolean, apkSize: Long): Boolean {
        val freeSize = if (isInternal) {
            internalMemoryFreeSize
        } else {
            StorageUtils.externalMemoryFreeSize
        }

        L.d(
            "StorageUtils",
            "canDownloadGame",
            isInternal,
            apkSize,
            freeSize
        )

        return when {
            freeSize == -1L -> true
            else -> {
                // e.g. an apkSize of 50 MiB needs more than 52 MiB free, while an apkSize of 0 or
                // below needs at least 10 MiB.
                if (apkSize > 0) {
                    // apk大小 + 2M < 可用空间
                    freeSize > apkSize + 2 * 1024 * 1024
                } else {
                    // 至少10M
                    freeSize >= 10 * 1024 * 1024
                }
            }
        }
    }

    fun canUsedMMKV(): Boolean {
        val freeSize = internalMemoryFreeSize
        L.d("StorageUtils", "canUsedMMKV", freeSize)
        return when {
            freeSize == -1L -> true
            // More than 4 KiB is required, so exactly 4096 free bytes returns false.
            freeSize > 4 * 1024 -> true
            else -> false
        }
    }

    /**
     * 外置存储一级目录名
     */
    val externalOneLevelName: String
        get() =
            "MetaApp"
}
