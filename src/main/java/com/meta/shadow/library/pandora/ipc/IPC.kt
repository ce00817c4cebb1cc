/*
 * Lets a process that is not the main process read and write the main process's ab-config state by
 * sending named calls through ContentResolver.call to PandoraProvider. Each public function first
 * runs the debug-only thread and process checks, then packs its arguments into a Bundle. Most of
 * them also pack the caller's default, as a string under CALL_DEF_RETURN_VALUE. realCall sends
 * that Bundle and reads the string reply under CALL_RETURN_VALUE. It converts the reply to the
 * runtime type of the supplied default, so the default's type selects the parser. In DEBUG,
 * failures are rethrown. Otherwise they go to Pandora.catchCrashHandle and the default is
 * returned.
 */
package com.meta.shadow.library.pandora.ipc

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.constants.Consts
import com.meta.shadow.library.pandora.core.AbRepository
import com.meta.shadow.library.pandora.exceptions.PandoraException
import com.meta.shadow.library.pandora.log.Logger

/**
 * 默认操作主进程，Method 作为唯一标识
 */
object IPC {
    /**
     * A thread without a Looper gets null from myLooper, so it counts as not the main thread.
     */
    private fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /**
     * Checks run only in DEBUG builds. The resolver call blocks on binder, so the main thread is
     * refused. A caller in the process isMainProcess accepts is also refused. Release builds skip
     * both checks.
     */
    private fun checkThreadAndProcess(repository: AbRepository) {
        if (Consts.DEBUG) {
            if (isMainThread()) {
                throw IllegalStateException("can not invoke in main thread")
            }
            if (repository.config.isMainProcess(repository.application)) {
                throw IllegalStateException("can not invoke in main process")
            }
        }
    }

    /**
     * 检查主进程请求配置的状态
     *
     * @return 当前请求的所处状态
     */
    fun getMainGetConfigState(repository: AbRepository): Int {
        checkThreadAndProcess(repository)
        // The Int default STATE_GET_CONFIG_INIT selects the Int branch in realCall, so the
        // provider's reply is parsed with toInt.
        return realCall(
            repository.application, repository.config.packageName,
            Consts.METHOD_NAME_GET_CONFIG_STATE,
            Bundle().apply {
                putString(
                    Consts.CALL_DEF_RETURN_VALUE,
                    Consts.STATE_GET_CONFIG_INIT.toString()
                )
            }, Consts.STATE_GET_CONFIG_INIT
        )
    }

    /**
     * 获取当前主进程ab配置缓存信息
     */
    fun getCacheAbConfig(repository: AbRepository, def: String): String {
        checkThreadAndProcess(repository)
        // When the provider has an application, it returns the stored string, which may be "".
        // Only a missing reply makes this return def.
        return realCall(
            repository.application, repository.config.packageName, Consts.METHOD_NAME_GET_CACHE_CONFIG,
            Bundle().apply {
                putString(Consts.CALL_DEF_RETURN_VALUE, def)
            }, def
        )
    }

    /**
     * 获取vid对应的ab组信息是否曝光已成功上报
     *
     * @param vid 需要获取的ab实验vid
     */
    fun isSuccessSendIntoGroup(repository: AbRepository, vid: String, def: Boolean): Boolean {
        checkThreadAndProcess(repository)
        // The Boolean default selects the toBoolean branch, so any reply other than "true"
        // (ignoring case) becomes false.
        return realCall(
            repository.application,
            repository.config.packageName,
            Consts.METHOD_NAME_IS_SUCCEED_SEND_INTO_GROUP,
            Bundle().apply {
                putString(Consts.CALL_DEF_RETURN_VALUE, def.toString())
                putString("vid", vid)
            }, def
        )
    }

    /**
     * 记录vid对应的ab组信息是否曝光已成功上报
     *
     * @param vid 需要记录的ab实验vid
     */
    fun saveSuccessSendIntoGroup(abRepository: AbRepository, vid: String) {
        checkThreadAndProcess(abRepository)
        // Unit is passed as the default. The provider puts no CALL_RETURN_VALUE for this method,
        // so realCall falls through to def.
        realCall(
            abRepository.application,
            abRepository.config.packageName,
            Consts.METHOD_NAME_SAVE_SUCCEED_SEND_INTO_GROUP,
            Bundle().apply {
                putString("vid", vid)
            }, Unit
        )
    }

    /**
     * Sends one named call to the provider and turns the string reply back into T by checking
     * def's runtime type. The unchecked casts are needed because T is known only through def.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> realCall(
        context: Context,
        applicationId: String,
        methodName: String,
        argument: Bundle,
        def: T
    ): T {
        // A null default has no runtime type to dispatch on, so DEBUG builds refuse it up front.
        if (def == null && Consts.DEBUG) {
            throw IllegalArgumentException("not support def is null")
        }
        // start is used only for the "cost" values in the log lines below.
        val start = System.currentTimeMillis()
        Logger.d("IPC", "realCall", methodName, def)
        val result = try {
            // The target authority comes from applicationId, the string arg is unused, and all
            // data travels in the argument Bundle.
            context.applicationContext.contentResolver.call(
                Uri.parse(
                    getUri(
                        applicationId
                    )
                ), methodName, null, argument
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            // runCatching stops an exception from the handler itself from replacing the original
            // failure.
            Pandora.catchCrashHandle?.let {
                runCatching {
                    it.handle(PandoraException("IPC invoke resolver call", e))
                }
            }
            // In release, a failed call yields null, and the final ?: then returns def.
            if (Consts.DEBUG) {
                throw e
            } else null
        }
        // A null Bundle or a missing CALL_RETURN_VALUE key skips conversion and returns def.
        return result?.getString(Consts.CALL_RETURN_VALUE)?.let {
            try {
                when (def) {
                    is Unit -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return void",
                            "cost:${System.currentTimeMillis() - start}",
                            def
                        )
                        def
                    }
                    is String -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return String",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        it as T
                    }
                    is Boolean -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return Boolean",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        it.toBoolean() as T
                    }
                    is Int -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return Int",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        // A non-numeric reply such as "abc" throws NumberFormatException here,
                        // which the catch below turns into def in release builds.
                        it.toInt() as T
                    }
                    is Long -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return Long",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        it.toLong() as T
                    }
                    is Float -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return Float",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        it.toFloat() as T
                    }
                    is Double -> {
                        Logger.d(
                            "IPC",
                            methodName,
                            "return Double",
                            "cost:${System.currentTimeMillis() - start}",
                            it
                        )
                        it.toDouble() as T
                    }
                    else -> {
                        // A default of any other type, for example a List, ends here, and the
                        // catch turns it into def in release builds.
                        error("not support")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // DEBUG rethrows the conversion error. Otherwise the error is reported, logged
                // when logging is enabled, and the default returned.
                if (Consts.DEBUG) {
                    throw e
                } else {
                    Pandora.catchCrashHandle?.let { handle ->
                        runCatching {
                            handle.handle(
                                PandoraException(
                                    "IPC return method:$methodName, def:$def, result:$it",
                                    e
                                )
                            )
                        }
                    }
                    if (Logger.enable) {
                        Logger.e(
                            "IPC",
                            methodName,
                            "return error",
                            "cost:${System.currentTimeMillis() - start}",
                            def,
                            throwable = e
                        )
                    }
                    def
                }
            }
        } ?: def
    }

    private fun getUri(applicationId: String): String {
        return "content://" + applicationId + ".com.meta.pandora.ipc.PandoraProvider"
    }
}
