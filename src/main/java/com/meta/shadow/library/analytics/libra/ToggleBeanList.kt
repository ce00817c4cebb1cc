/*
 * Wraps a list of toggle entries under the field tck.
 */
package com.meta.shadow.library.analytics.libra

data class ToggleBeanList(val tck: List<ToggleBean>)
