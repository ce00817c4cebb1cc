/*
 * Holds the analytics event that ExceptionHandler sends for each reported crash.
 */
package com.meta.shadow.library.exceptions

import com.meta.shadow.library.analytics.Event

object MonitorEvent {
    val CRASH = Event("crash", "crash event")
}
