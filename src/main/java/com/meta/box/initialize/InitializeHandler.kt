/*
 * Runs the @Initialize static methods of one start-up phase. A JSON object mapping class names to
 * method names is read. Methods whose phase matches and whose process matches go into a sync list
 * and an async list. The sync list runs on the caller thread in priority order. The async list
 * then runs one method after another on a pooled thread, followed by a timing report. That report
 * covers both lists.
 */
package com.meta.box.initialize

import com.meta.p4n.tags.Initialize
import com.meta.p4n.tags.enums.initialize.PhaseType
import com.meta.p4n.trace.Logger
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class InitializeHandler(private val phaseType: PhaseType) : BaseHandler() {

    private val log = Logger.get("@Initialize $phaseType")

    private val invokeTimeList: ArrayList<InvokeTime> = ArrayList()

    /**
     * Each instance registers itself under a lock at construction, because sync and async
     * initializers both add to one list.
     */
    inner class InvokeTime(private val method: Method, private val initialize: Initialize) {
        val async = initialize.async
        // Timing starts at construction, so it must be created right before the call. If the call
        // throws, done is never reached and the reported cost stays 0.
        private val start = System.currentTimeMillis()
        private var doneTime = start
        init {
            synchronized(invokeTimeList) { invokeTimeList.add(this) }
        }
        internal fun done() { doneTime = System.currentTimeMillis() }
        // Negating makes the ascending sort put the slowest calls first.
        internal fun sortValue() = -delta()
        internal fun delta() = doneTime - start
        internal fun info(numDisplaySize: Int) =
            String.format("[ %5s cost: %${numDisplaySize}s ms ] %s", when {
                initialize.async -> "async"
                else -> "sync"
            }, doneTime - start, method)
    }

    inner class Initializer(private val method: Method, val initialize: Initialize) {
        fun invoke() {
            // A method whose variant is not active for the current debug mode is neither invoked
            // nor timed.
            if (initialize.variant.isActive(Env.debugMode)) {
                val time = InvokeTime(method, initialize)
                // The method is invoked with a null receiver, so only static methods may appear
                // here; an exception it throws propagates to whoever called invoke.
                method.invoke(null)
                time.done()
            }
        }
    }

    private fun showTime() {
        if (invokeTimeList.size > 1) invokeTimeList.sortBy { it.sortValue() }
        var maxCost = 0L
        invokeTimeList.forEach {
            val cost = it.delta()
            if (cost > maxCost) maxCost = cost
        }
        // The width is the digit count of the largest cost, so if the maximum is 1234 ms every
        // cost is padded to 4 characters.
        val space = maxCost.toString().length
        // Sync entries are printed above the divider and async entries below it, each group in
        // slowest-first order.
        invokeTimeList.forEach { if (!it.async) log.i(it.info(space)) }
        log.i("--------------------------------------------------------------------------")
        invokeTimeList.forEach { if (it.async) log.i(it.info(space)) }
    }

    internal fun handle() {
        log.i("handle")
        val initializeJson = getJsonFrom("i8e")
        val syncInitializes = ArrayList<Initializer>()
        val asyncInitializes = ArrayList<Initializer>()
        initializeJson.keys().forEach { className ->
            val methodNames = initializeJson.getJSONArray(className)
            val clz = Class.forName(className)
            for (i in 0 until methodNames.length()) {
                val methodName = methodNames.getString(i)
                val method = try {
                    clz.getDeclaredMethod(methodName)
                } catch (e: Throwable) {
                    warning(e)
                    // A method that cannot be found is warned about, which throws in debug mode;
                    // otherwise it is skipped and the next name is tried.
                    continue
                }
                if (method.getAnnotation(Initialize::class.java) == null) {
                    for (declaredMethod in clz.declaredMethods) {
                        log.i(declaredMethod.name,"yes!",declaredMethod.getAnnotation(Initialize::class.java))
                    }
                }
                // A method without a runtime-visible @Initialize is skipped.
                val initialize = method.getAnnotation(Initialize::class.java) ?: continue
                if (initialize.phaseType == phaseType) {
                    log.i("----!",method)
                    // Methods for another process are never queued, and non-static methods are
                    // silently dropped.
                    executeOn(initialize.process) {
                        if (Modifier.isStatic(method.modifiers)) {
                            method.isAccessible = true
                            when (initialize.async) {
                                true -> asyncInitializes
                                else -> syncInitializes
                            }.add(Initializer(method, initialize))
                        }
                    }
                }
            }
        }
        // Higher priority runs first, so 10 runs before 5. sortBy is stable, so equal priorities
        // keep their JSON order.
        if (syncInitializes.size > 1) syncInitializes.sortBy { -it.initialize.priority }
        syncInitializes.forEach { it.invoke() }
        // This is queued only after every sync initializer has returned, so async work never
        // overlaps the sync list and runs in order on a single pool thread.
        async {
            if (asyncInitializes.size > 1) asyncInitializes.sortBy { -it.initialize.priority }
            asyncInitializes.forEach { it.invoke() }
            showTime()
        }
    }
}
