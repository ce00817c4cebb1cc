package com.meta.shadow.library.common.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    /**
     * An AES/CBC/PKCS5Padding cipher that deciphers the plugin files; key and iv are taken as their
     * UTF-8 bytes, fitted to 16 bytes (cut or padded with zeros).
     */
    fun initAESCipher(key: String, iv: String): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray().copyOf(16), "AES"), IvParameterSpec(iv.toByteArray().copyOf(16)))
        }
}
