/*
 * Wraps two MetaKV entries: an integer new-home red point flag and the timestamp of the last Java
 * crash.
 */
package com.meta.shadow.library.host.constant

import com.meta.shadow.library.common.mmkv.MetaKV

object AppKV {

    private const val FLAG_JUDGE_NEW_HOME_RED_POINT = "new_home_red_point"

    private const val KEY_LAST_CRASH_BY_JAVA_TYPE_TIME = "KEY_LAST_CRASH_BY_JAVA_TYPE_TIME"

    val newHomeRedPoint get() = MetaKV.getInt(FLAG_JUDGE_NEW_HOME_RED_POINT, 0)

    /**
     * Returns 0 when nothing has been saved or after removeLastTime.
     */
    val lastTime: Long get() = MetaKV.getLong(KEY_LAST_CRASH_BY_JAVA_TYPE_TIME, 0)

    fun saveLastTime() {
        // Stores the current wall-clock time in epoch milliseconds.
        MetaKV.saveLong(KEY_LAST_CRASH_BY_JAVA_TYPE_TIME, System.currentTimeMillis())
    }

    fun removeLastTime(){
        MetaKV.remove(KEY_LAST_CRASH_BY_JAVA_TYPE_TIME)
    }
}
