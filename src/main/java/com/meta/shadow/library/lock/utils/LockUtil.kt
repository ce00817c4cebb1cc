/*
 * Holds the lock key constants shared with LockDBUtil and GameDetailTabLockHelper, plus helpers
 * over a dedicated MMKV store for install state, a request counter and the last location. It also
 * maps event strings to LockEvent values and turns custom permission names into Android
 * permissions so it can report those not granted. It also writes an unlocked bottom-tab entity as
 * JSON to external storage. setFirstInstall also stores the current version code, so
 * isOverrideInstall stays false after a first install until the build's version code rises.
 */
package com.meta.shadow.library.lock.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.google.gson.Gson
import com.meta.p4n.trace.L
import com.meta.shadow.library.common.base.HostApp
import com.meta.shadow.library.common.mmkv.MMKVManager
import com.meta.shadow.library.common.room.bean.LockEvent
import com.meta.shadow.library.common.room.bean.LockInfoEntity
import com.meta.shadow.library.common.utils.FileHelper
import com.meta.shadow.library.common.utils.StorageUtils
import com.meta.shadow.library.config.LibBuildConfig
import java.io.File

object LockUtil {

    //权限的标识
    private const val LOCK_PERMISSION_LOCATION = "location"

    //游戏详情页tab地址的key
    const val KEY_LOCK_GAME_DETAIL = "key_lock_game_detail"

    //是否使用计算模式
    const val KEY_LOCK_CALCULATE_MODE = "key_lock_calculate_mode"

    //是否强制更新
    const val KEY_LOCK_SHOW_UPDATE = "key_lock_show_update"

    //是否显示隐私协议
    const val KEY_LOCK_PROTOCOL_DIALOG = "key_lock_protocol_dialog"

    //预约下载优先展示
    const val KEY_LOCK_PRIORITY_SHOW = "key_lock_priority_show"

    //进入首页
    const val KEY_ENTER_HOME_PAGE = "key_enter_home_page"

    //未成年限制模式
    const val KEY_LOCK_YOUTHS_LIMIT = "key_lock_youths_limit"

    //nps url
    const val KEY_LOCK_NPS_URL = "key_lock_nps_url"

    //调查页面显示配置
    const val KEY_LOCK_INVESTIGATION_PAGE = "key_lock_investigation_page"

    //底部tab是否锁 market: 不锁; 其他渠道:锁
    var KEY_LOCK_BOTTOM_TABS = "key_lock_bottom_tabs"

    //排行榜tab
    const val KEY_LOCK_RANK_TAB = "key_lock_rank_tab"

    //是否活跃
    const val KEY_LOCK_USER_ACTIVE = "key_lock_user_active"

    //锁定 bobtail 功能
    const val KEY_LOCK_BOBTAIL = "key_lock_bobtail"

    //是否新用户登录
    const val KEY_LOCK_IS_NEW_LOGIN = "key_lock_is_new_login"

    //锁定下载广告配置
    const val KEY_LOCK_DOWNLOAD_AD = "key_lock_download_ad"

    /**
     * Matching is exact on the value string. Any unknown string falls back to APP_START, for
     * example "x" gives APP_START.
     */
    fun getLockEvent(event: String): LockEvent = when (event) {
        LockEvent.GAME_START.value -> LockEvent.GAME_START
        LockEvent.GAME_TO_APP.value -> LockEvent.GAME_TO_APP
        LockEvent.ON_RESUME.value -> LockEvent.ON_RESUME
        LockEvent.OVERRIDE_INSTALL.value -> LockEvent.OVERRIDE_INSTALL
        else -> LockEvent.APP_START
    }

    /**
     * @return 未授权的权限名称
     */
    fun checkPermission(permissionList: List<String>): List<String> {
        // Only recognised custom names are checked, and the result holds Android permission names,
        // not the custom ones. Example: ["location", "camera"] checks only ACCESS_FINE_LOCATION
        // and returns it if it is not granted, or an empty list if it is.
        val result = mutableListOf<String>()
        convertPermission(permissionList).forEach {
            if (ActivityCompat.checkSelfPermission(HostApp.context, it) != PackageManager.PERMISSION_GRANTED) {
                result.add(it)
            }
        }
        return result
    }

    private fun convertPermission(permissionList: List<String>): List<String> {
        val result = mutableListOf<String>()
        permissionList.forEach {
            val permission = getPermissionByCustomName(it)
            // Unknown names map to an empty string and are dropped here.
            if (permission.isNotBlank()) {
                result.add(permission)
            }
        }
        return result
    }

    private fun getPermissionByCustomName(customName: String) = when (customName) {
        LOCK_PERMISSION_LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
        else -> ""
    }

    /**
     * Defaults to true, so every call reports a first install until setFirstInstall has run.
     */
    fun isFirstInstall() =
        MMKVManager.getLockMMKV().getBoolean("key_lock_is_first_install", true)

    fun setFirstInstall() {
        val mmkv = MMKVManager.getLockMMKV()
        mmkv.putBoolean("key_lock_is_first_install", false)
        updateVersionCode()
    }

    fun isOverrideInstall(): Boolean {
        val mmkv = MMKVManager.getLockMMKV()
        // The stored code defaults to 0 when never written, so any positive build version counts
        // as an override install. Example: stored 10 with build 11 gives true; stored 11 with
        // build 11 gives false.
        val lastVersionCode = mmkv.getInt("key_lock_last_version_code", 0)
        return LibBuildConfig.META_VERSION_CODE > lastVersionCode
    }

    fun updateVersionCode() {
        val mmkv = MMKVManager.getLockMMKV()
        mmkv.putInt("key_lock_last_version_code", LibBuildConfig.META_VERSION_CODE)
    }

    /**
     * The count persists across launches; the first call ever returns 1.
     */
    fun updateRequestCount(): Long {
        val mmkv = MMKVManager.getLockMMKV()
        val count = mmkv.getLong("key_lock_request_count", 0L) + 1L
        mmkv.putLong("key_lock_request_count", count)
        return count
    }

    fun saveLocation(lat: String, lon: String) {
        val mmkv = MMKVManager.getLockMMKV()
        mmkv.putString("key_lock_location_lat", lat)
        mmkv.putString("key_lock_location_lon", lon)
    }

    /**
     * The map is filled only when both stored values are non-blank, under the keys latitude and
     * longitude; otherwise it is empty.
     */
    fun getLocation(): MutableMap<String, String> {
        val result = mutableMapOf<String, String>()

        val mmkv = MMKVManager.getLockMMKV()
        val lat = mmkv.getString("key_lock_location_lat", "")
        val lon = mmkv.getString("key_lock_location_lon", "")

        if (!lat.isNullOrBlank() && !lon.isNullOrBlank()) {
            result["latitude"] = lat
            result["longitude"] = lon
        }

        return result
    }

    /**
     * Serialises a bottom-tabs entity with value 1 via Gson and writes it to Box/bottomLock.txt
     * under the external storage root. It returns whatever FileHelper.writeTextSync reports.
     */
    fun unlockTabs(): Boolean {
        val entity = LockInfoEntity(KEY_LOCK_BOTTOM_TABS, 1, "", -1L)
        val entityToString = Gson().toJson(entity)
        L.d("bottom_lock", "app内部解锁区：", entityToString)
        return FileHelper.writeTextSync(
            entityToString,
            File(File(StorageUtils.externalRootPath), "/Box/bottomLock.txt"),
            false
        )
    }

}
