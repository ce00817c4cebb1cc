package com.meta.shadow.library.common.utils

import java.io.File
import java.security.MessageDigest

object Md5 {
    /** Hex MD5 of the file's bytes, or null when it can't be read. */
    fun fileMd5(file: File): String? = try {
        val md = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        md.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
