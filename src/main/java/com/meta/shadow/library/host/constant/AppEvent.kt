/*
 * Defines analytics Event constants, each pairing a key with a description. Two events are private
 * and are sent only through the report functions below. Those functions build an Analytics record
 * from the event, add any fields, and send it.
 */
package com.meta.shadow.library.host.constant

import com.meta.shadow.library.analytics.Analytics
import com.meta.shadow.library.analytics.Event
import com.meta.shadow.library.common.room.bean.LockInfoEntity

object AppEvent {
    val EVENT_GAME_LIBRARY_CLICK_ITEM =
        Event("event_game_library_click_item", "点击游戏库的游戏item")

    val EVENT_CLICK_USED =
        Event("click_used", "点击主页我正在玩列表游戏图标")
    val EVENT_CLICK_USED_MORE =
        Event("click_used_more", "点击主页我正在玩更多列表")
    val EVENT_INDEX_EIGHT_SORT_CLICK =
        Event("event_index_eight_sort_click", "首页八个小分类点击事件")
    val EVENT_INDEX_EIGHT_SORT_SHOW =
        Event("event_index_eight_sort_show", "首页八个小分类展示事件")
    val EVENT_ENTER_HOME =
        Event("event_enter_home", "进入主页")
    private val EVENT_BOTTOM_LOCK_REFRESH =
        Event("event_bottom_lock_refresh", "底栏的lockInfoEntity更新")

    private val EVENT_CLEAR_CACHE_BY_CRASH =
        Event("event_clear_cache_by_crash", "一小时内闪退两次 就清理掉HTTP的缓存")

    val EVENT_CLICK_COMMUNITY_HOME_PUBLISH =
        Event(
            "event_click_community_home_publish",
            "点击社区-首页的发帖按钮"
        )
    /**
     * Adds the entity's toString() under "status". A null argument is sent as the text "null",
     * because Kotlin's toString on a nullable receiver returns "null".
     */
    fun reportCloudTabConfig(cloudTabConfig: LockInfoEntity?) {
        Analytics.kind(EVENT_BOTTOM_LOCK_REFRESH)
            .put("status", cloudTabConfig.toString())
            .send()
    }

    /**
     * Sends the crash cache-clear event with no extra fields.
     */
    fun reportClearHttpCacheByCrash() {
        Analytics.kind(EVENT_CLEAR_CACHE_BY_CRASH).send()
    }
}
