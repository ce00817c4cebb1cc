/*
 * Returns def when the receiver is null or empty, or an empty string if def is also null.
 */
package com.meta.shadow.library.common.ext

//字符串为空则为def
fun String?.orDefault(def: String? = ""): String {
    return if (this.isNullOrEmpty()) def ?: "" else this
}
