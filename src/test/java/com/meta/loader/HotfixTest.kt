/*
 * Robolectric tests of module loading and hot-fix replacement. ModuleApi is the module's API
 * class: the loader is expected to fill its PLUGIN-environment fields with a context and the
 * module file path and to run its @Initialize method, which counts calls. zip() builds archives in
 * memory, and module() builds a module archive whose zip comment holds its timestamp, whose
 * lib_version holds its version, whose e9t lists ModuleApi under env and whose i8e maps ModuleApi
 * to init. The first test bundles 2.1.0 inside a host APK and serves 2.2.0 from BackendServer;
 * startup must load the bundled module, the scheduled check must fetch the newer one, and a later
 * start takes it only when the file is intact.
 */
package com.meta.loader

import android.content.Context
import android.os.Bundle
import com.meta.box.initialize.Env
import com.meta.call.Safe
import com.meta.call.SafeHelper
import com.meta.core.proxy.HotfixProxy
import com.meta.p4n.delegate.ValueDelegateManager
import com.meta.p4n.tags.Environment
import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.tags.enums.initialize.EnvType
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.plugins.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The module's API class named by its assets/api/e9t and i8e. */
object ModuleApi {
    /**
     * Filled by the loader, not by the test; the check below expects a wrapper whose base context
     * is the application.
     */
    @JvmField @Environment(env = EnvType.PLUGIN) var context: Context? = null
    /**
     * Expected to hold the extracted module file path, which ends in the module name and its
     * timestamp.
     */
    @JvmField @Environment(env = EnvType.PLUGIN, apk = true) var apk: String? = null
    /**
     * Counts init calls, so the test can check that startup runs it exactly once.
     */
    @JvmField var initialized = 0

    @Initialize @JvmStatic fun init() { initialized++ }
}

@RunWith(RobolectricTestRunner::class)
class HotfixTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The returned server's files and modules maps decide what downloads and module queries
     * return.
     */
    private val server = BackendServer.start()

    /**
     * Entries are written in the given order, and a non-null comment is set before the stream
     * closes.
     */
    private fun zip(comment: String?, vararg entries: Pair<String, ByteArray>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z ->
            entries.forEach { (n, b) -> z.putNextEntry(ZipEntry(n)); z.write(b) }
            comment?.let { z.setComment(it) }
        }
    }.toByteArray()

    /**
     * The timestamp, held as JSON in the zip comment, appears as a directory in the extracted path
     * (100 for the bundled module).
     */
    private fun module(version: String, timestamp: Long) = zip("{\"timestamp\":$timestamp}",
        "assets/lib_version" to "v=$version".toByteArray(),
        "assets/api/e9t" to "{\"env\":[\"${ModuleApi::class.java.name}\"]}".toByteArray(),
        "assets/api/i8e" to "{\"${ModuleApi::class.java.name}\":[\"init\"]}".toByteArray())

    @Test
    fun bundledModuleLoadsThenDownloadedNewerHotfixReplacesItOnNextStart() {
        // Prepares Env, HostApp and the request prefix before HotfixProxy.startup; the prefix
        // comes from the app metadata, and its getter is registered through its ValueDelegate
        // annotation.
        Env.startup(app, false) { null }
        HostApp.init(app)
        LibBuildConfig.REQUEST_PREFIX = Env.metadata.getString("REQUEST_PREFIX")
        val prefix = LibBuildConfig::class.java.getMethod("getRequestPrefix")
        ValueDelegateManager.register(LibBuildConfig::class.java, prefix, prefix.getAnnotation(ValueDelegate::class.java))
        // The host APK embeds the bundled module as assets/a00.x4i.p2h.api, at version 2.1.0 and
        // timestamp 100.
        val hostApk = File(app.filesDir, "host.apk").apply { writeBytes(zip(null, "assets/a00.x4i.p2h.api" to module("2.1.0", 100))) }
        // The server offers a newer module, 2.2.0 at timestamp 200, as mod2.zip for the same
        // module name.
        server.files["mod2.zip"] = module("2.2.0", 200)
        server.modules["a00.x4i.p2h.api"] = "mod2.zip"
        SafeHelper.complete = false // a fresh process
        var queued = false
        // Queued before startup; it must have run by the time SafeHelper.complete turns true.
        Safe.run { queued = true }

        HotfixProxy.startup(app, false, Bundle(), hostApk, ProcessType.H) { null }
        idleUntil { SafeHelper.complete }
        assertTrue(queued)
        // The bundled 2.1.0 is loaded first, even though the server already has a newer one.
        assertEquals("2.1.0", CoreLoader.getVersion())
        assertEquals(1, ModuleApi.initialized)
        assertSame(app, (ModuleApi.context as android.content.ContextWrapper).baseContext)
        assertTrue(ModuleApi.apk!!.endsWith("p4n.c2e.v0/a00.x4i.p2h.api/100/p4n.apk"))
        // root is the module directory, two levels above the apk file and therefore above the
        // timestamp directory.
        val root = File(ModuleApi.apk!!).parentFile!!.parentFile!!

        // The schedule asks the stand-in (after 15 s), downloads, checks and records the module.
        idleUntil(30_000) { File(root, "p4n.h4x.i2o").exists() }
        // The last getInfo request has to name the module and use the host APK's hash as its key.
        val ask = server.callsTo("/hotfix/module/getInfo").last()
        assertEquals(listOf("a00.x4i.p2h.api", Hotfix.hostApkSimpleHash), listOf(ask.params["module"], ask.params["key"]))
        // A damaged download is not taken; the recorded one is, in the next start (here a game process).
        val good = File(root, "p4n.h4x").readBytes()
        // One appended byte damages the recorded file, so this X-process start keeps 2.1.0.
        File(root, "p4n.h4x").writeBytes(good + 1)
        HotfixProxy.startup(app, false, Bundle(), hostApk, ProcessType.X) { null }
        assertEquals("2.1.0", CoreLoader.getVersion())
        File(root, "p4n.h4x").writeBytes(good)
        // With the original bytes restored, the next start takes 2.2.0.
        HotfixProxy.startup(app, false, Bundle(), hostApk, ProcessType.X) { null }
        assertEquals("2.2.0", CoreLoader.getVersion())
    }

    @Test
    fun bodyHandlerResultAndClosedLoggerWorkReachTheCaller() {
        server.files["a.txt"] = "hello".toByteArray()
        // handleBody passes the body text to the lambda; "hello" has five characters, giving "5".
        assertEquals("5", "${BackendServer.url(BackendServer.API_PORT)}files/a.txt".httpGet().handleBody { it.length.toString() })
        var ran = false
        // Logging through a closed logger still runs the given work.
        Logger.get("t").close().t("work") { ran = true }
        assertTrue(ran)
    }
}
