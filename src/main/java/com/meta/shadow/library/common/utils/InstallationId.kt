package com.meta.shadow.library.common.utils

import com.meta.shadow.library.common.constant.CommonKV
import java.util.UUID

/** An id made once per installation and kept in CommonKV. */
object InstallationId {
    @JvmStatic
    @Synchronized
    fun id(): String {
        val saved = CommonKV.getInstallationId()
        if (saved.isNotEmpty()) return saved
        return UUID.randomUUID().toString().also { CommonKV.saveInstallationId(it) }
    }
}
