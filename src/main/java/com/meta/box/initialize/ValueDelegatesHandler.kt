/*
 * Registers each ValueDelegate-annotated declared method of every class named under the "v3e_d7s"
 * JSON key with ValueDelegateManager; each key's array is only logged.
 */
package com.meta.box.initialize

import com.meta.p4n.delegate.ValueDelegateManager
import com.meta.p4n.tags.ValueDelegate
import com.meta.p4n.trace.Logger
import com.meta.p4n.trace.interfaces.ILog

class ValueDelegatesHandler : BaseHandler() {
    fun handle() {
        val json = getJsonFrom("v3e_d7s")
        for (name in json.keys()) {
            json.getJSONArray(name).also {
                log.i(it)
            }.let {
                Class.forName(name)
            }.run {
                for (method in declaredMethods) {
                    // Each tagged method is registered along with its declaring class and its
                    // annotation, while methods without the tag are skipped.
                    method.getAnnotation(ValueDelegate::class.java)?.also {
                        ValueDelegateManager.register(this, method, it)
                    }
                }

            }
        }
    }

    companion object {
        private val log: ILog = Logger.get("@ValueDelegates")
    }
}
