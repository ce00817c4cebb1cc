/*
 * Immutable, Serializable record holding an image URL, jump URL, position and name.
 */
package com.meta.shadow.library.common.bean

import java.io.Serializable

data class PigFarmConfigBean(val imageUrl: String, val jumpUrl: String, val position: Int, val name: String):
    Serializable
