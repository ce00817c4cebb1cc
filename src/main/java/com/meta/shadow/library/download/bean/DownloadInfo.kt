/*
 * Pairs a URL with a target file, identified by the URL and absolute path joined with an
 * underscore.
 */
package com.meta.shadow.library.download.bean

import java.io.File

data class DownloadInfo(val url: String, val file: File) {
    companion object {
        fun getUniqueId(url: String, file: File): String {
            return "${url}_${file.absolutePath}"
        }
    }

    val uniqueId by lazy {
        getUniqueId(url, file)
    }
}
