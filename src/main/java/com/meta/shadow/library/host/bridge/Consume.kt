/*
 * Single-method callback that consumes a value of type T, so a Kotlin lambda can stand in for it.
 */
package com.meta.shadow.library.host.bridge

fun interface Consume<T> {
    fun call(t: T)
}
