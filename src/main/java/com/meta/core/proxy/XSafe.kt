/*
 * Forwards the callback unchanged to Safe.run.
 */
package com.meta.core.proxy

import com.meta.call.Safe

object XSafe {
    fun run(callback: () -> Unit) {
        Safe.run(callback)
    }
}
