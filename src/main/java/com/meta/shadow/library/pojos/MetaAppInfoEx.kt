/*
 * Pairs a MetaAppInfo with a flag saying whether it is updatable.
 */
package com.meta.shadow.library.pojos

data class MetaAppInfoEx(val metaAppInfo: MetaAppInfo, val updatable: Boolean)
