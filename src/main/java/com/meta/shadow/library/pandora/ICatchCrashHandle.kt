/*
 * Callback that is given a caught Throwable, which may be null.
 */
package com.meta.shadow.library.pandora

interface ICatchCrashHandle {
    fun handle(e: Throwable?)
}
