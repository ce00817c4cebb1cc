/*
 * Stores download records in an MMKV store as Gson JSON under the key "fileInfo_" plus the unique
 * id; saveFileInfo keys by fileInfo.id, so the record reads back through getFileInfo with that
 * same id.
 */
package com.meta.shadow.library.download.cache

import com.google.gson.Gson
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.download.bean.FileInfo
import com.tencent.mmkv.MMKV

object DownloadKV {

    private val mmkv: MMKV by lazy { MMKVManager.getDownloadMMKV() }
    private val gson: Gson by lazy { Gson() }

    /**
     * Returns null both when no record is stored and when the stored JSON fails to parse, so a
     * corrupt record is handled like a missing one.
     */
    fun getFileInfo(uniqueId: String): FileInfo? {
        val fileInfoStr = mmkv.decodeString(getFileInfoKey(uniqueId), "")
        return if (fileInfoStr.isNullOrEmpty()) {
            null
        } else {
            try {
                gson.fromJson(fileInfoStr, FileInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    private fun getFileInfoKey(uniqueId: String) = "fileInfo_$uniqueId"

    fun saveFileInfo(fileInfo: FileInfo) {
        mmkv.encode(getFileInfoKey(fileInfo.id), gson.toJson(fileInfo))
    }

    fun removeFileInfo(uniqueId: String) {
        mmkv.removeValueForKey(getFileInfoKey(uniqueId))
    }
}
