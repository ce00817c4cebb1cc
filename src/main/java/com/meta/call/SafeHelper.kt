/*
 * Defers callbacks until the complete flag is true. Once the flag is set, waitComplete runs a
 * callback straight away. Before that, it wraps the callback in Callback and stores it in
 * callbacks under that set's lock. Callback notes at construction whether it was registered on the
 * main thread.
 */
package com.meta.call

import android.os.Handler
import android.os.Looper
import com.meta.loader.async
import java.util.HashSet

object SafeHelper {

    /**
     * Callback keeps default identity equality, so registering the same lambda twice stores two
     * entries.
     */
    val callbacks = HashSet<Callback>()

    val handler = Handler(Looper.getMainLooper())

    @Volatile
    var complete = false

    fun waitComplete(callback: () -> Unit) {
        synchronized(callbacks) {
            if (complete) {
                // Runs on the caller's thread while the callbacks lock is still held.
                callback.invoke()
                return
            }
            callbacks.add(Callback(callback))
        }
    }

    class Callback(val callback: () -> Unit) {

        private fun isMainThread(): Boolean {
            return Looper.getMainLooper() == Looper.myLooper()
        }

        /**
         * Captured once when the Callback is built, so it reflects the registering thread, not the
         * thread that later calls invoke.
         */
        private val mainThread = isMainThread()

        // Runs the callback on the same kind of thread (main or background) it was registered from
        fun invoke() {
            if (mainThread) {
                if (isMainThread()) {
                    callback.invoke()
                } else {
                    handler.post {
                        callback()
                    }
                }
                return
            }

            if (isMainThread()) {
                async(callback)
            } else {
                callback.invoke()
            }
        }
    }
}
