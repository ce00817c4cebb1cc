/*
 * Keeps a single boolean in MetaKV that switches network-error reporting on or off; isRecord reads
 * false until saveRecord has stored true.
 */
package com.meta.shadow.library.analyticsfunc.apimonitor

import com.meta.shadow.library.common.mmkv.MetaKV

/**
 * 记录是否上报网络监听
 */
object UrlRecordUtil {

    private const val IS_URL_RECORD = "is_url_record"

    fun isRecord(): Boolean {
        return MetaKV.getBoolean(IS_URL_RECORD, false)
    }

    fun saveRecord(isRecord: Boolean) {
        return MetaKV.saveBoolean(IS_URL_RECORD, isRecord)
    }
}
