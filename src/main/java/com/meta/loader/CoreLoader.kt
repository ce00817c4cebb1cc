/*
 * Starts the core. It first loads the generated R resource classes, then loads the core module
 * through a SubLoader, which reads a version string from the plugin APK, and finally completes
 * initialization. In the H process, start posts startup, completion and the callback hooks to
 * SafeHelper.handler. In other processes it runs only doStartup, and completion waits for
 * onAppCreate. Completion sets SafeHelper.complete and runs the callbacks queued in
 * SafeHelper.callbacks.
 */
package com.meta.loader

import com.meta.call.SafeHelper
import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.L
import meta.core.res.R
import java.util.zip.ZipFile

object CoreLoader {

    private const val TAG = "erbao-core-CoreLoader"

    /**
     * Set by the SubLoader callback; getVersion returns "" until that callback has run.
     */
    @Volatile
    private var coreVersion: String? = null
    fun getVersion() = coreVersion ?: ""

    private val subLoader = SubLoader("a00.x4i.p2h.api", { info ->
        val version = ZipFile(info.pluginApk!!.file).use { zf ->
            zf.getInputStream(zf.getEntry("assets/lib_version")).asString().run {
                // Drops the first two characters, then trims; for example, "ab1.2\n" becomes
                // "1.2".
                substring(2).trim()
            }
        }
        coreVersion = version
        version
    })

    private fun initClass(cls: Class<*>) {
        cls.declaredFields.let {
            if(it.isNotEmpty()) {
                val field = it[0]
                println("init R ${cls} ${field.hashCode()}")
            }
        }
    }

    private val classesR = arrayOf("anim", "attr", "bool", "color", "dimen", "drawable", "id", "integer", "interpolator", "layout", "mipmap", "string", "style", "styleable")
    internal fun start(callback: Hotfix.HotfixCallback?) {
        initClass(R::class.java)
        classesR.forEach {
            try {
                // Class.forName initializes each nested R class; a class that is missing is
                // printed and skipped.
                val cls = Class.forName(R::class.java.name + "$" + it)
                initClass(cls)
            } catch (e: Throwable) {
                println(e)
            }
        }

        if (Hotfix.processType == ProcessType.H) {
            subLoader.load()
            SafeHelper.handler.post(object : Runnable {
                override fun run() {
                    callback?.doStartup()
                    onComplete()
                    callback?.completeInCoreLoader()
                    callback?.doWaitForEngine()
                }
            })
        } else {
            subLoader.load()
            callback?.doStartup()
        }
    }

    /**
     * In the H process, completion is already posted from start, so it is not repeated here.
     */
    internal fun onAppCreate() {
        if (Hotfix.processType == ProcessType.H) {
            return
        }
        onComplete()
    }

    private fun onComplete() {
        subLoader.callInitialize()
        // The flag is set before the queued callbacks are replayed under the list's lock.
        SafeHelper.complete = true
        L.e(TAG, "内核初始化完成 ${Hotfix.processType} ${System.currentTimeMillis()}")
        //主线程的调用请求全部回吐
        synchronized(SafeHelper.callbacks) {
            SafeHelper.callbacks.forEach {
                it.invoke()
            }
        }
    }

}
