/*
 * Counts entry-to-game transitions in MetaKV, storing at most two, and isGotoHome reports true
 * once that stored count reaches two.
 */
package com.meta.shadow.core.util

import com.meta.shadow.library.common.mmkv.MetaKV

object LockHelper {

    //是否需要显示 hover
    fun isShowFloatBall(): Boolean {
        return true
    }

    /**
     * 是否需要在点击了主页按钮的情况，需要主动拉起主页。 true 需要拉起 false 把控制权交回给系统
     */
    fun isGotoHome(): Boolean {
        return MetaKV.getInt(KEY_ENTRY_GAME_NUMBER, 0) >= ENTRY_HOME_NUMBER
    }

    //记录走 entry -> game
    fun addGoHomeNumber() {
        val number = MetaKV.getInt(KEY_ENTRY_GAME_NUMBER, 0) + 1
        // This caps the stored value: with 2 already saved, the next call computes 3 and skips the
        // save.
        if (number <= ENTRY_HOME_NUMBER) {
            MetaKV.saveInt(KEY_ENTRY_GAME_NUMBER, number)
        }
    }

    //最多记录 2 次
    private const val ENTRY_HOME_NUMBER = 2
    private const val KEY_ENTRY_GAME_NUMBER = "key_entry_game_number"
}
