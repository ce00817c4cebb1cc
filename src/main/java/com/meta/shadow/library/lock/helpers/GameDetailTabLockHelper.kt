/*
 * Listens to the lock-info stream for the game-detail key and turns each non-empty JSON params
 * payload into a triple of detail, comment and question strings for the given consumer. Parse
 * failures are logged and rethrown only in debug builds, so release builds drop that update. Each
 * call to init adds another forever observer that is never removed.
 */
package com.meta.shadow.library.lock.helpers

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.meta.p4n.trace.L
import com.meta.shadow.library.config.LibBuildConfig
import com.meta.shadow.library.host.bridge.Consume
import com.meta.shadow.library.lock.controller.LockController
import com.meta.shadow.library.lock.utils.LockUtil.KEY_LOCK_GAME_DETAIL

object GameDetailTabLockHelper {

    fun init(consume: Consume<Triple<String?, String?, String?>>) {
        LockController.getLiveDataByKey(KEY_LOCK_GAME_DETAIL).observeForever { lockInfo ->
            lockInfo?.let {
                // Empty params, which is the default row seeded by LockDBUtil, produce no callback
                // at all.
                if (it.params.isNotEmpty()) {
                    try {
                        val jsonElement = JsonParser.parseString(it.params)
                        val jsonObject = jsonElement.asJsonObject
                        // A missing or non-text value is delivered as null.
                        val detail = jsonObject["detail"]?.takeIf { it.isJsonPrimitive }?.asString
                        val comment = jsonObject["comment"]?.takeIf { it.isJsonPrimitive }?.asString
                        val question = jsonObject["question"]?.takeIf { it.isJsonPrimitive }?.asString
                        // Example: params {"detail":"a","comment":"b"} delivers Triple("a", "b",
                        // null).
                        consume.call(Triple(detail, comment, question))
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        L.e("anxin_gamedetail", "GameDetailTabLockHelper get tab url " +
                                "error", e)
                        // Rethrowing in debug makes malformed params visible during development.
                        if (LibBuildConfig.DEBUG) {
                            throw e
                        }
                    }
                }
            }
        }
    }

}
