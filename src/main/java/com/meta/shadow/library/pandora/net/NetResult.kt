/*
 * Holds the outcome of one HTTP request and reports failures to Pandora.sendProvider under the
 * Consts request-error kind and description. isSucceed needs status 200 and a non-empty body.
 * sendError covers status or transport failures, and sendDataError adds a result code and message
 * reported by the server. Both set the shared hasSend flag, which blocks later sendDataError calls
 * and any later sendError call whose error is null.
 */
package com.meta.shadow.library.pandora.net

import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.constants.Consts

internal data class NetResult(val responseCode: Int, val resultStr: String, val error: Throwable?) {

    private var hasSend = false

    fun isSucceed(): Boolean {
        return responseCode == 200 && resultStr.isNotEmpty()
    }

    fun sendError(httpDesc: String) {
        // Goes on only if nothing was sent yet and the status isn't 200, or whenever error is set,
        // even after an earlier report; for example, status 200 with a null error returns here
        // without sending.
        if (!((!hasSend && responseCode != 200) || error != null)) {
            return
        }

        hasSend = true
        Pandora.sendProvider?.let {
            // runCatching swallows any exception from building the map or from send, so reporting
            // never throws to the caller.
            runCatching {
                val map = hashMapOf<String, Any>()
                map["http_desc"] = httpDesc
                map["pandora_response_code"] = responseCode
                error?.let { e ->
                    map["pandora_error"] = e.message ?: e.toString()
                }
                if (resultStr.isEmpty()) {
                    map["pandora_msg"] = "request response is null"
                }
                it.send(
                        Consts.KIND_PANDORA_REQUEST_ERROR,
                        Consts.DESC_PANDORA_REQUEST_ERROR,
                        map
                )
            }
        }
    }

    fun sendDataError(code: Int, msg: String?, httpDesc: String) {
        // Only hasSend gates this method, so it reports even when responseCode is 200.
        if (!hasSend) {
            hasSend = true
            Pandora.sendProvider?.let {
                runCatching {
                    val map = hashMapOf<String, Any>()
                    map["http_desc"] = httpDesc
                    map["pandora_response_code"] = responseCode
                    if (error != null) {
                        map["pandora_error"] = error.message ?: error.toString()
                    }
                    if (resultStr.isEmpty()) {
                        map["pandora_msg"] = "request response is null"
                    }
                    map["pandora_result_code"] = code
                    if (!msg.isNullOrEmpty()) {
                        map["pandora_result_msg"] = msg
                    }
                    it.send(
                            Consts.KIND_PANDORA_REQUEST_ERROR,
                            Consts.DESC_PANDORA_REQUEST_ERROR,
                            map
                    )
                }
            }
        }
    }

}
