/*
 * Analytics events for the plugin list request, one for success and one for failure, each with a
 * name and a label.
 */
package com.meta.shadow.library.plugins.constants

import com.meta.shadow.library.analytics.Event

object PluginsManagerEvent {

    val EVENT_PLUGINS_LIST_INFO_API_SUCCEED = Event("event_plugins_list_info_api_succeed", "插件列表接口请求成功")

    val EVENT_PLUGINS_LIST_INFO_API_FAILED = Event("event_plugins_list_info_api_failed", "插件列表接口请求失败")
}
