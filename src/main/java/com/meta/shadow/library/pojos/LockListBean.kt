/*
 * Models a lock-list response: a return code and message, then a permission list and per-key
 * results, each with a hit flag, hit params and per-event cooldown times.
 */
package com.meta.shadow.library.pojos

data class LockListBean(var return_code: Int, var return_msg: String?, var data: LockData) {

    data class LockData(
        var permissions: MutableList<String>,
        var results: MutableList<LockInfo>
    )

    data class LockInfo(
        var key: String,        // 接口的key
        var isHit: Int,         // 是否命中时间口，1 命中
        var params: Map<String, String>?, // 命中时的数据
        var cds: MutableList<EventInfo>?  // 当前key对应的额外事件的频控时间数据
    )

    data class EventInfo(
        var event: String, // 事件名称
        var cd: Long       // 频控时间
    )
}
