/*
 * Wraps the MetaKV key-value store with typed getters and setters over fixed private keys. Callers
 * use these to read and write launch counters, day markers, device identifiers, volume levels and
 * version values without handling key strings. Each getter supplies its own default when a key is
 * absent, and string getters turn a null result into an empty string. Some methods take a caller
 * key instead, or append one to a fixed prefix, so the same code serves many flags and timestamps.
 * Counters read the stored value and write it back plus one, and the version updaters copy build
 * constants from LibBuildConfig into the store.
 */
package com.meta.shadow.library.common.constant

import com.meta.shadow.library.common.mmkv.MetaKV
import com.meta.shadow.library.config.LibBuildConfig

object CommonKV {

    /**
     * These strings are the persisted key names. Changing one leaves values saved under the old
     * name unread.
     */
    private const val GAME_STATUS = "base_common_exit_game_status"
    private const val INSTALLATION = "mmkv_installation_id"
    private const val KEY_DAYS_SINCE_FIRST_LAUNCH = "key_days_since_first_launch"
    private const val KEY_APP_OPEN_TIMES = "key_app_open_times"
    private const val KEY_DAYS_LAUNCH_SUM = "key_days_launch_sum"
    private const val KEY_IS_NEW_DAY = "key_is_new_day"
    private const val KEY_LAST_LAUNCH_DAY_OF_YEAR = "key_last_launch_day_of_year"
    private const val KEY_FIRST_LAUNCH_DAY_OF_YEAR = "key_first_launch_day_of_year"
    private const val SUPPER_GAME_ID = "supper_game_id"
    private const val KEY_ANDROID_OAID = "key_android_oaid"
    private const val KEY_IMEI_MMKV = "meta_device_imei"
    private const val KEY_ANDROID_ID_MMKV = "meta_device_android_id"
    private const val PLAYER_VOLUME_PERCENT = "meta_player_volume_percent"
    private const val META_APP_VERSION_CODE = "key_versions_meta_app_version_code"
    private const val META_APP_VERSION_NAME = "key_versions_meta_app_version_name"
    private const val REAL_APK_VERSION_CODE = "key_versions_real_apk_version_code"
    private const val REAL_APK_VERSION_NAME = "key_versions_real_apk_version_name"

    /**
     * Defaults to true when nothing has been saved yet.
     */
    fun getGameStatus(): Boolean = MetaKV.getBoolean(GAME_STATUS, true)

    fun saveGameStatus(value: Boolean) {
        MetaKV.saveBoolean(GAME_STATUS, value)
    }

    /**
     * Returns an empty string both when the key is missing and when MetaKV yields null.
     */
    fun getInstallationId(): String = MetaKV.getString(INSTALLATION, "") ?: ""

    fun saveInstallationId(value: String) {
        MetaKV.saveString(INSTALLATION, value)
    }
    
    fun getOAID(): String = MetaKV.getString(KEY_ANDROID_OAID, "") ?: ""

    fun saveOAID(value: String) {
        MetaKV.saveString(KEY_ANDROID_OAID, value)
    }

    fun getDaysSinceFirstLaunch(): Int = MetaKV.getInt(KEY_DAYS_SINCE_FIRST_LAUNCH, 0)

    fun saveDaysSinceFirstLanuch(value: Int) {
        MetaKV.saveInt(KEY_DAYS_SINCE_FIRST_LAUNCH, value)
    }

    fun getOpenTimes(): Int = MetaKV.getInt(KEY_APP_OPEN_TIMES, 0)

    //保存次数
    fun saveOpenTimes() {
        // Starts from 0 when unset, so the first call stores 1 and the third stores 3.
        val times = getOpenTimes()
        MetaKV.saveInt(KEY_APP_OPEN_TIMES, times + 1)
    }

    fun getUseDays(): Int = MetaKV.getInt(KEY_DAYS_LAUNCH_SUM, 0)

    fun saveUseDays() {
        // Adds one to the stored total on each call, starting from 0.
        val useDays = getUseDays()
        MetaKV.saveInt(KEY_DAYS_LAUNCH_SUM, useDays + 1)
    }

    fun getNewDay(): Boolean = MetaKV.getBoolean(KEY_IS_NEW_DAY, false)

    fun saveIsNewDay(value: Boolean) {
        MetaKV.saveBoolean(KEY_IS_NEW_DAY, value)
    }

    //今天登录的天
    fun getDaysLogIn(): Int = MetaKV.getInt(KEY_LAST_LAUNCH_DAY_OF_YEAR, 0)

    fun saveDaysLogIn(value: Int) {
        MetaKV.saveInt(KEY_LAST_LAUNCH_DAY_OF_YEAR, value)
    }

    //第一次登录的天
    fun getFirstLaunchDay(): Int = MetaKV.getInt(KEY_FIRST_LAUNCH_DAY_OF_YEAR, 0)

    fun saveFirstLaunchDay(value: Int) {
        MetaKV.saveInt(KEY_FIRST_LAUNCH_DAY_OF_YEAR, value)
    }

    fun saveSuperGameId(value: String) {
        MetaKV.saveString(SUPPER_GAME_ID, value)
    }

    /**
     * Uses the caller's key exactly as given, in the same key space as the fixed keys above, so a
     * matching name would overwrite one of them.
     */
    fun saveKeyBySharedPreferences(key: String, value: String) {
        MetaKV.saveString(key, value)
    }

    fun getKeyBySharedPreferences(key: String): String = MetaKV.getString(key, "") ?: ""


    /**
     * Returns 0 when nothing has been saved for this key, which reads as the epoch.
     */
    fun getLastTimestamp(key: String): Long = MetaKV.getLong(key, 0L)

    fun saveLastTimestamp(key: String) {
        // Stores wall-clock milliseconds taken at the moment of the call.
        MetaKV.saveLong(key, System.currentTimeMillis())
    }

    /**
     * Reads true until saveIsAlwaysOnce has run for the same key, then false from then on, which
     * gives a one-time flag per key.
     */
    fun getIsAlwaysOnce(key: String): Boolean = MetaKV.getBoolean(key, true)


    fun saveIsAlwaysOnce(key: String) {
        MetaKV.saveBoolean(key, false)
    }

    //  获取时间
    fun getSameDay(key: String): Long = MetaKV.getLong(key, 0L)


    //    保存时间
    fun saveSameDay(key: String) {
        // Writes the same millisecond value as saveLastTimestamp, so a key written here can be
        // read by either getter.
        MetaKV.saveLong(key, System.currentTimeMillis())
    }

    /**
     * 设备信息缓存
     */
    fun getDeviceImei(): String = MetaKV.getString(KEY_IMEI_MMKV, "") ?: ""

    fun saveDeviceImei(value: String) {
        MetaKV.saveString(KEY_IMEI_MMKV, value)
    }

    fun getAndroidId(): String = MetaKV.getString(KEY_ANDROID_ID_MMKV, "") ?: ""

    fun saveAndroidId(value: String) {
        MetaKV.saveString(KEY_ANDROID_ID_MMKV, value)
    }

    /**
     * 播放器音量
     */
    fun getVolumePercent(key: String, defValue: Int = 0): Int = MetaKV.getInt(PLAYER_VOLUME_PERCENT + key, defValue)

    /**
     * The stored key is the prefix followed directly by the caller's key. For example, key "main"
     * is saved as meta_player_volume_percentmain, the same key getVolumePercent reads.
     */
    fun saveVolumePercent(key: String, value: Int) {
        MetaKV.saveInt(PLAYER_VOLUME_PERCENT + key, value)
    }

    fun getLastMetaAppVersionCode(): Int {
        // Returns -1 when no code has been stored yet.
        return MetaKV.getInt(META_APP_VERSION_CODE, -1)
    }

    fun updateMetaAppVersionCode() {
        // Records the current build constant. Reads made before this call return the previously
        // stored value.
        MetaKV.saveInt(META_APP_VERSION_CODE, LibBuildConfig.META_VERSION_CODE)
    }

    fun getLastMetaAppVersionName(): String {
        return MetaKV.getString(META_APP_VERSION_NAME, "") ?: ""
    }

    fun updateMetaAppVersionName() {
        MetaKV.saveString(META_APP_VERSION_NAME, LibBuildConfig.META_VERSION_NAME)
    }

    fun getLastRealApkVersionCode(): Int {
        // Returns -1 when no code has been stored yet, like the meta app code.
        return MetaKV.getInt(REAL_APK_VERSION_CODE, -1)
    }

    fun updateRealApkVersionCode() {
        // Overwrites the stored real APK code with the current build constant, so earlier reads
        // see the previous value.
        MetaKV.saveInt(REAL_APK_VERSION_CODE, LibBuildConfig.REAL_APK_VERSION_CODE)
    }

    fun getLastRealApkVersionName(): String {
        return MetaKV.getString(REAL_APK_VERSION_NAME, "") ?: ""
    }

    fun updateRealApkVersionName() {
        MetaKV.saveString(REAL_APK_VERSION_NAME, LibBuildConfig.REAL_APK_VERSION_NAME)
    }
}
