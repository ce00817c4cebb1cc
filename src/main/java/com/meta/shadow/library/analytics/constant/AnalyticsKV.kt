/*
 * Thin accessors over MetaKV for daily play time, first play time, the upload-game-time record and
 * extra res ids, all stored as raw strings.
 */
package com.meta.shadow.library.analytics.constant

import com.meta.shadow.library.common.mmkv.MetaKV
import com.meta.shadow.library.resid.ResIdBean

object AnalyticsKV {
    private const val KV_UPLOAD_GAME_TIME = "kv_upload_game_time"

    private const val KEY_DAILY_GAME_PLAY_TIME = "key_daily_game_play_time" //当日游戏累计游戏时间

    fun getPlayTime(): String? {
        return MetaKV.getString(KEY_DAILY_GAME_PLAY_TIME, null)
    }

    fun savePlayTime(value: String?) {
        MetaKV.saveString(KEY_DAILY_GAME_PLAY_TIME, value)
    }

    private const val KEY_GAME_FIRST_PLAY_TIME = "key_game_first_play_time" //游戏首次启动时间

    fun getFirstPlayTime(): String? {
        return MetaKV.getString(KEY_GAME_FIRST_PLAY_TIME, null)
    }

    fun saveFirstPlayTime(value: String?) {
        MetaKV.saveString(KEY_GAME_FIRST_PLAY_TIME, value)
    }

    fun getUploadGameTime(): String? {
        // Defaults to "{}" rather than null, so callers get an empty JSON object when nothing was
        // saved.
        return MetaKV.getString(KV_UPLOAD_GAME_TIME, "{}")
    }

    fun saveUploadGameTime(value: String?) {
        MetaKV.saveString(KV_UPLOAD_GAME_TIME, value)
    }

    fun getExtraResId(key: String?): String? {
        // The key is the ResIdBean extra-res-id prefix followed by key, so a null key appends the
        // text "null".
        return MetaKV.getString(ResIdBean.getEXTRA_RES_ID() + key)
    }
}
