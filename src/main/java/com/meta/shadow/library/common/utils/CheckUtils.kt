package com.meta.shadow.library.common.utils

object CheckUtils {
    /** True when the text is a whole number that fits a Long. */
    fun isNumer(s: String): Boolean = s.toLongOrNull() != null
}
