package com.meta.shadow.library.common.utils

import java.io.File

object FileHelper {
    /** Size of a folder and everything below it. */
    fun getFileSizes(file: File): Long =
        file.listFiles()?.sumOf { if (it.isDirectory) getFileSizes(it) else getFileSize(it) } ?: 0L

    fun getFileSize(file: File): Long = if (file.isFile) file.length() else 0L

    /** Writes the text, making the parent folders; false when it could not. */
    fun writeTextSync(text: String, file: File, append: Boolean): Boolean = try {
        file.parentFile?.mkdirs()
        if (append) file.appendText(text) else file.writeText(text)
        true
    } catch (e: Exception) {
        false
    }

    fun deleteFile(file: File) {
        file.deleteRecursively()
    }
}
