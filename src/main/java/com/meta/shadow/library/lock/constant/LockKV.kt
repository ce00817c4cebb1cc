/*
 * Keeps the bottom-tab lock flag and tab list in MetaKV. saveBottomTabInfo writes both together,
 * and isLock and getTabList read them back, defaulting to unlocked and an empty list.
 */
package com.meta.shadow.library.lock.constant

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.shadow.library.common.mmkv.MetaKV

object LockKV {

    private const val KEY_BOTTOM_TAB_IS_LOCK = "key_bottom_tab_is_lock"
    private const val KEY_BOTTOM_TABS_LIST = "key_bottom_tabs_list"

    const val BOTTOME_TAB_USER = 10


    private val gson: Gson by lazy { Gson() }


    fun saveBottomTabInfo(isHit: Int, tabList: List<Int>) {
        // The tab counts as locked only when isHit is exactly 0; any other value, such as 1,
        // stores false.
        MetaKV.saveBoolean(KEY_BOTTOM_TAB_IS_LOCK, isHit == 0)
        MetaKV.saveString(KEY_BOTTOM_TABS_LIST, gson.toJson(tabList))
    }

    fun isLock(): Boolean {
        return MetaKV.getBoolean(KEY_BOTTOM_TAB_IS_LOCK, false)
    }

    fun getTabList(): List<Int> {
        val tabsStr = MetaKV.getString(KEY_BOTTOM_TABS_LIST, "")
        return try {
            val type = object : TypeToken<List<Int>>() {}.type
            val tabList: List<Int> = gson.fromJson(tabsStr.toString(), type)
            tabList.filterNotNull()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
    }
}
