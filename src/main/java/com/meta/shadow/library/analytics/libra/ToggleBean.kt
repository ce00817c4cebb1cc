/*
 * One toggle-control entry: key, description, optional type and default, and a mutable current
 * value.
 */
package com.meta.shadow.library.analytics.libra

data class ToggleBean(
    val key: String,
    val desc: String,
    val type: String?,
    val defValue: String?,
    var value: String,
)
