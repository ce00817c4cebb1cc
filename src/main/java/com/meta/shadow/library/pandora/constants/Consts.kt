/*
 * Shared constants: method names used for cross-process calls, JSON keys of the config response,
 * request descriptions, fetch-state codes, return-value keys and the global debug flag.
 * Pandora.getAbConfig reads VID, NEW and VAL from each named config entry.
 */
package com.meta.shadow.library.pandora.constants

object Consts {
    const val METHOD_NAME_IS_SUCCEED_SEND_INTO_GROUP = "isSucceedSendIntoGroup"

    const val METHOD_NAME_SAVE_SUCCEED_SEND_INTO_GROUP = "saveSuccessSendIntoGroup"

    const val METHOD_NAME_GET_CONFIG_STATE = "stateMainGetConfig"

    const val METHOD_NAME_GET_CACHE_CONFIG = "getCacheConfig"


    // response data
    const val CODE = "code"

    // response data
    const val DATA = "data"

    // response data
    const val MSG = "message"

    // response data - abTestGroup
    const val VID = "vid"

    // response data - abTestGroup
    const val TTL = "ttl"

    // response data - abTestGroup
    const val NEW = "is_new_member_day"

    // response data - abTestGroup
    const val VAL = "val"

    const val HTTP_DESC_AB_CONFIG = "abConfig"

    const val HTTP_DESC_INTO_GROUP = "intoGroup"



    /**
     * Fetch-state codes run from 0 (not yet fetched) to 3 (failed); 1 and 2 both mean success.
     */
    const val STATE_GET_CONFIG_INIT = 0
    // 获取的数据有更新
    const val STATE_GET_CONFIG_SUCCEED_UPDATE = 1
    // 获取的数据无更新
    const val STATE_GET_CONFIG_SUCCEED = 2
    const val STATE_GET_CONFIG_FAIL = 3


    /**
     * Keys for a method's returned value and for its default return value.
     */
    const val CALL_RETURN_VALUE = "pandora_ipc_call_method_return_value"
    const val CALL_DEF_RETURN_VALUE = "pandora_ipc_call_method_return_def_value"



    const val KIND_PANDORA_REQUEST_ERROR = "kind_pandora_request_error"
    const val DESC_PANDORA_REQUEST_ERROR = "潘多拉请求失败"



    /**
     * Written by Pandora.init from config.isDebug. When true, conversion errors in Pandora.get are
     * rethrown instead of being swallowed.
     */
    var DEBUG = false
}
