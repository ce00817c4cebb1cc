/*
 * Helpers shared by the handlers. Failures are escalated or printed according to the Env debug
 * mode. Work can be gated by process type or handed to one shared cached thread pool. JSON is read
 * by reflection from static byte-array fields of __I_n_i_t__, so Env.startup must run before any
 * of them.
 */
package com.meta.box.initialize

import com.meta.p4n.tags.enums.initialize.ProcessType
import com.meta.p4n.trace.Logger
import org.json.JSONObject
import java.util.concurrent.Executors

open class BaseHandler {
    companion object {
        private val log = Logger.get("base-handler")
        private val async = Executors.newCachedThreadPool()
    }

    protected fun warning(message: String) = warning(RuntimeException(message))
    /**
     * In debug mode the throwable is rethrown so that a bad declaration stops start-up; otherwise
     * only its stack trace is printed and the caller carries on.
     */
    protected fun warning(e: Throwable): Unit = when {
        Env.debugMode -> throw e
        else -> e.printStackTrace()
    }

    protected fun executeOn(processType: ProcessType, call: () -> Unit) {
        when {
            // ProcessType.A matches every process; any other value runs the call at once only in
            // the matching process and silently drops it elsewhere.
            Env.processType == processType || processType == ProcessType.A -> call()
            else -> {}
        }
    }

    protected fun async(call: () -> Unit) {
        async.execute { call() }
    }

    protected fun getJsonFrom(fieldName: String): JSONObject = try {
        val initClass = Class.forName("com.meta.box.initialize.__I_n_i_t__")
        val field = initClass.getDeclaredField(fieldName)
        // The field must be a static ByteArray, decoded as UTF-8. A failure is logged and rethrown
        // whatever the debug mode.
        val json = field.get(null) as ByteArray
        val jsonString = String(json)
        JSONObject(jsonString).also {
            log.i("get json:", fieldName, it)
        }
    } catch (e: Throwable) {
        log.w("__Init__ reflect failed", e)
        throw e
    }
}
