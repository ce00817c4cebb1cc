/*
 * Forwards a callback to SafeHelper.waitComplete, which either runs it or queues it.
 */
package com.meta.call

object Safe {

    fun run(callback: () -> Unit) {
        SafeHelper.waitComplete(callback)
    }
}
