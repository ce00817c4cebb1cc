/*
 * Runs initialization callbacks either on the caller's thread or on a shared cached thread pool,
 * based on the process type that Env reports. register filters by process type and wraps the
 * runner in tryCatch. init and the public asyncInit pass the current process type straight to the
 * callback, without that wrapper.
 */
package com.meta.shadow.library.initialize

import com.meta.box.initialize.Env
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.shadow.library.common.ext.tryCatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ShadowInitialize {
    private val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()

    fun init(call: (processType: ProcessType) -> Unit) {
        call(Env.processType)
    }

    fun asyncInit(call: ((processType: ProcessType) -> Unit)) {
        asyncExecutor.execute {
            call(Env.processType)
        }
    }

    fun register(
        processType: ProcessType = ProcessType.A,
        async: Boolean = false,
        runner: () -> Unit
    ) {
        // ProcessType.A, the default, matches in every process. Any other value runs the runner
        // only when it equals Env.processType, and otherwise the runner is dropped silently.
        when (processType) {
            Env.processType, ProcessType.A -> {
                dispatchInitRunner(async, runner)
            }
            else -> {
                //IGNORE
            }
        }
    }

    /**
     * 分发初始化执行线程
     */
    private fun dispatchInitRunner(async: Boolean, runner: () -> Unit) {
        if (async) {
            asyncInit(runner)
        } else {
            syncInit(runner)
        }
    }

    private fun syncInit(runner: () -> Unit) {
        tryCatch { runner() }
    }

    /**
     * dispatchInitRunner reaches this private overload, not the public asyncInit, because runner
     * takes no parameter.
     */
    private fun asyncInit(runner: () -> Unit) {
        asyncExecutor.execute { tryCatch { runner() } }
    }
}
