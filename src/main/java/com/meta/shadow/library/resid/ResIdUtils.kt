/*
 * Turns a possibly null ResIdBean into a flat map of its fields, prefixing five of the keys
 * according to the event kind.
 */
package com.meta.shadow.library.resid

object ResIdUtils {

    fun getAnalicsMap(resIdBean: ResIdBean?, isDownload: Boolean): Map<String, Any> {
        val map = hashMapOf<String, Any>()
        // Only categoryID, param1, param2, paramExtra and source get the prefix: with isDownload
        // true the key is download_categoryID, while gameId stays gameId.
        val prefix = if (isDownload) {
            "download_"
        } else {
            "show_"
        }
        // A null bean yields an empty map, and null strings become "" because the map values must
        // be non-null.
        resIdBean?.apply {
            map[prefix + "categoryID"] = getCategoryID()
            map[prefix + "param1"] = getParam1()
            map[prefix + "param2"] = getParam2()
            map[prefix + "paramExtra"] = getParamExtra() ?: ""
            map[prefix + "source"] = getSource()
            map["gameId"] = getGameId() ?: ""
            map["reqId"] = getReqId() ?: ""
            map["isSpec"] = getIsSpec()
            map["type"] = getType()
            map["typeID"] = getTypeID() ?: ""
            map["iconId"] = getIconID()
        }
        return map
    }

    fun getAnalicsMap(bean: ResIdBean?): Map<String, Any> {
        return getAnalicsMap(bean, false)
    }
}
