package com.meta.shadow.library.plugins

import android.app.Application
import com.meta.shadow.core.Shadow
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubserver.BackendServer
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The host game's start in the main process, once per JVM (the SDK's objects live as long). */
internal object HostStart {
    val server: BackendServer = BackendServer.start()
    lateinit var app: Application

    fun ensure(before: () -> Unit = {}): Application {
        if (!::app.isInitialized) {
            app = RuntimeEnvironment.getApplication()
            ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100_000, 100_000, 100_000)
            before()
            Shadow.attachBaseContextBefore(app, app)
            Shadow.attachBaseContextAfter()
            Shadow.onCreateBefore(app)
            Shadow.onCreateAfter()
        }
        return app
    }
}

/** [com.meta.shadow.library.idleUntil] with 8 s by default: work comes back from pool threads. */
internal fun idleUntil(ms: Long = 8000, done: () -> Boolean) = com.meta.shadow.library.idleUntil(ms, done = done)

/** A plugin file as the plugin framework reads it, with fixed entry times so its bytes (and md5) are stable. */
internal fun pluginZip(name: String, version: Int): ByteArray = ByteArrayOutputStream().also { out ->
    ZipOutputStream(out).use { z ->
        z.putNextEntry(ZipEntry("plugin.properties").apply { time = 0 })
        z.write("name=$name\nversion=$version\n".toByteArray())
    }
}.toByteArray()

/** Enciphers as the plugin files are shipped: AES/CBC/PKCS5 with PluginsManager's key and iv fitted to 16 bytes. */
internal fun cipher(plain: ByteArray): ByteArray = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
    init(Cipher.ENCRYPT_MODE, SecretKeySpec("YOUR_PLUGIN_KEY".toByteArray().copyOf(16), "AES"),
        IvParameterSpec("YOUR_PLUGIN_IV".toByteArray().copyOf(16)))
    doFinal(plain)
}
