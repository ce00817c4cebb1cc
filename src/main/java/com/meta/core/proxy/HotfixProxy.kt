package com.meta.core.proxy

import android.content.Context
import android.os.Bundle
import com.meta.core.proxy.classes.XApkParser
import com.meta.core.proxy.classes.XVEnvironment
import com.meta.loader.Hotfix
import com.meta.loader.async
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import java.io.File

object HotfixProxy {

    /**
     * Copied into Hotfix when initCore runs, so assign it before startup; later assignments do not
     * reach Hotfix.
     */
    var onHotfixGetUUID: () -> String = { "" }

    // The process type startup was given: in H, Hotfix sets its own on a pool thread, too late for onAppCreate.
    private var startedAs: ProcessType? = null

    @JvmStatic
    fun startup(
        context: Context,
        debugMode: Boolean,
        metadata: Bundle,
        hostApk: File,
        processType: ProcessType,
        onInitEnv: (String) -> Any?
    ) {
        startedAs = processType
        // For ProcessType.H the core starts asynchronously and startup returns before
        // Hotfix.startup runs; other processes start it on the calling thread.
        if (processType == ProcessType.H) {
            async {
                initCore(context, debugMode, metadata, hostApk, processType, onInitEnv)
            }
        } else {
            initCore(context, debugMode, metadata, hostApk, processType, onInitEnv)
        }
    }

    private fun initCore(
        context: Context,
        debugMode: Boolean,
        metadata: Bundle,
        hostApk: File,
        processType: ProcessType,
        onInitEnv: (String) -> Any?
    ) {
        // Must precede Hotfix.startup so the loader receives this UUID supplier.
        Hotfix.onHotfixGetUUID = onHotfixGetUUID
        Hotfix.startup(
            context,
            debugMode,
            metadata,
            hostApk,
            processType,
            onInitEnv,
            object : Hotfix.HotfixCallback {

                override fun doStartup() {
                    // The gated iMetaCoreProxy returns a failure while SafeHelper.complete is
                    // false; the 0 variant skips that check.
                    MetaCoreProxy.getIMetaCoreProxy0().startup(Hotfix.context)
                }

                override fun doWaitForEngine() {
                    // Waiting for the engine is moved to async so this callback returns without
                    // blocking.
                    async {
                        MetaCoreProxy.getIMetaCoreProxy0().waitForEngine()
                    }
                }

                override fun completeInCoreLoader() {
                }

                override fun testStep() {
                    // Read once for the branch test; the logging lines below read the property
                    // again, each time getting a fresh result.
                    val iMetaCoreProxy = MetaCoreProxy.iMetaCoreProxy
                    if (iMetaCoreProxy.isSuccess) {
                        L.d("erbao-core-test ${Hotfix.processType}", "app isSuccess")
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app dataAppDirectory:",
                            XVEnvironment.getInstance().orNull?.dataAppDirectory
                        )
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app com.pb.qntm:",
                            MetaCoreProxy.iMetaCoreProxy.orNull?.isAppInstalled("com.pb.qntm"),
                            "  ",
                            XApkParser.getInstance().orNull?.getApkHash("com.pb.qntm")
                        )
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app version:",
                            MetaCoreProxy.iMetaCoreProxy.orNull?.version()
                        )
                    } else {
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app isFailure ",
                            iMetaCoreProxy.getFailureException(),
                            "   ",
                            iMetaCoreProxy.toString()
                        )
                    }


                    // The same queries again through XSafe.run, logged with a "safe" prefix.
                    XSafe.run {
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app safe dataAppDirectory:",
                            XVEnvironment.getInstance().orNull?.dataAppDirectory
                        )
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app safe com.pb.qntm:",
                            MetaCoreProxy.iMetaCoreProxy.orNull?.isAppInstalled("com.pb.qntm"),
                            "  ",
                            XApkParser.getInstance().orNull?.getApkHash("com.pb.qntm")
                        )
                        L.d(
                            "erbao-core-test ${Hotfix.processType}",
                            "app safe version:",
                            MetaCoreProxy.iMetaCoreProxy.orNull?.version()
                        )
                    }
                }
            }
        )
    }

    @JvmStatic
    fun onAppCreate() {
        // Process H never forwards onAppCreate to Hotfix.
        if (startedAs == ProcessType.H) {
            return
        }
        Hotfix.onAppCreate()
    }
}
