package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.lock.utils.LockUtil

/**
 * Every lock key the SDK knows, for the full request made while the database is empty.
 */
internal object MetaKeyUtils {

    /**
     * The keys joined with ",", in LockUtil's order.
     */
    fun getAllMetaKeys(): String = listOf(
        LockUtil.KEY_LOCK_GAME_DETAIL,
        LockUtil.KEY_LOCK_CALCULATE_MODE,
        LockUtil.KEY_LOCK_SHOW_UPDATE,
        LockUtil.KEY_LOCK_PROTOCOL_DIALOG,
        LockUtil.KEY_LOCK_PRIORITY_SHOW,
        LockUtil.KEY_ENTER_HOME_PAGE,
        LockUtil.KEY_LOCK_YOUTHS_LIMIT,
        LockUtil.KEY_LOCK_NPS_URL,
        LockUtil.KEY_LOCK_INVESTIGATION_PAGE,
        LockUtil.KEY_LOCK_BOTTOM_TABS,
        LockUtil.KEY_LOCK_RANK_TAB,
        LockUtil.KEY_LOCK_USER_ACTIVE,
        LockUtil.KEY_LOCK_BOBTAIL,
        LockUtil.KEY_LOCK_IS_NEW_LOGIN,
        LockUtil.KEY_LOCK_DOWNLOAD_AD
    ).joinToString(",")
}
