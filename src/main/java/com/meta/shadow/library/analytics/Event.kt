/*
 * Analytics events pair a kind with a description, and builder() hands the event to Analytics.kind
 * to start a send.
 */
package com.meta.shadow.library.analytics

import com.meta.p4n.tags.Environment
import com.meta.p4n.trace.L

private val DUPLICATE_CHECK = mutableSetOf<String>()

data class Event(val kind: String, val desc: String) {

    companion object {
        @Environment(tag = "IS_DEBUG_MODE")
        @JvmStatic
        var DEBUG = false
    }

    init {
        if (DEBUG) {
            synchronized(DUPLICATE_CHECK) {
                // Matches on kind alone, so the same kind with a different desc still logs as a
                // duplicate.
                if (DUPLICATE_CHECK.contains(kind)) {
                    L.e("duplicate event of", kind, desc)
                }
                DUPLICATE_CHECK.add(kind)
            }
        }
    }

    fun builder(): Analytics.Builder {
        return Analytics.kind(this)
    }
}
