/*
 * Reads and writes typed values in one private SharedPreferences file, and on top of it keeps a
 * cache of successful results keyed by id followed by package name. addRealNameResult stores a
 * true flag for a success and, if no start time is stored yet, records the current time.
 * getRealNameResult compares that start time with the cache window and, once it has passed, wipes
 * the whole file and reports false. The window runs from the first cached result, not from each
 * entry, so every entry expires at the same moment.
 */
package com.meta.metaxsdk.utils

import android.content.Context
import java.util.Calendar
import java.util.concurrent.TimeUnit

object PreferencesUtils {

    private const val KEY_FIRST_CACHE_TIMESTAMP = "key_first_cache_timestamp"

    private const val PREFERENCE_NAME = "MetaX_SDK_RealName"

    // 缓存超过一定时间后清除缓存
    private var MAX_CACHE_TIME = TimeUnit.DAYS.toMillis(7) // 默认7天

    /**
     * With the default 7-day window of 604,800,000 ms and a start time T, a call at T +
     * 604,800,001 ms clears the file and returns false, while a call at exactly T + 604,800,000 ms
     * still checks the key.
     */
    fun getRealNameResult(context: Context, id: String, pkgName: String): Boolean {
        LogUtil.d("getRealNameResult")
        // A default of 0 stands for "no start time yet", which skips the expiry check; the generic
        // getLong default of -1 is not used here.
        val firstCache = getLong(context, KEY_FIRST_CACHE_TIMESTAMP, 0L)
        if (firstCache > 0) {
            val calendar = Calendar.getInstance()
            // 缓存时间超过一个支持时间后清除
            if (calendar.timeInMillis > firstCache + MAX_CACHE_TIME) {
                // This removes every key in the file, including the start time and anything stored
                // through the generic put methods, so the next successful add opens a new window.
                clearAllSharedPreference(context)
                LogUtil.d("clearAllSharedPreference")
                return false
            }
        }
        // Only the presence of the key is checked, not its stored value; the key is id and pkgName
        // joined with no separator, so id "7" and pkgName "com.x" give "7com.x".
        return hasSharedPreferenceKey(context, "$id$pkgName")
    }

    fun addRealNameResult(context: Context?, id: String, pkgName: String, isSuccess: Boolean) {
        // Failed results are never stored, so a later lookup for them returns false rather than a
        // cached failure.
        if (context == null || !isSuccess) return
        LogUtil.d("addRealNameResult")
        putBoolean(context, "$id$pkgName", true)
        val firstCache = getLong(context, KEY_FIRST_CACHE_TIMESTAMP, 0L)
        // Only the first success sets the start time; later adds do not push the expiry back.
        if (firstCache <= 0) {
            LogUtil.d("firstCache")
            putLong(context, KEY_FIRST_CACHE_TIMESTAMP, Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * Every put method uses commit, which writes synchronously and returns whether the write
     * reached storage.
     */
    fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putBoolean(key, value)
        return edit.commit()
    }

    @JvmOverloads
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun putInt(context: Context, key: String, value: Int): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putInt(key, value)
        return edit.commit()
    }

    @JvmOverloads
    fun getInt(context: Context, key: String, defaultValue: Int = -1): Int {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun putLong(context: Context, key: String, value: Long): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putLong(key, value)
        return edit.commit()
    }

    @JvmOverloads
    fun getLong(context: Context, key: String, defaultValue: Long = -1): Long {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun putString(context: Context, key: String, value: String): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putString(key, value)
        return edit.commit()
    }

    @JvmOverloads
    fun getString(context: Context, key: String, defaultValue: String = ""): String {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // The elvis fallback keeps the return type non-null even if the stored lookup yields null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    fun putStringList(context: Context, key: String, value: Set<String>): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putStringSet(key, value)
        return edit.commit()
    }

    @JvmOverloads
    fun getStringList(context: Context, key: String, defaultValue: Set<String>? = null): Set<String>? {
        val sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getStringSet(key, defaultValue)
    }

    fun removeSharedPreferenceByKey(context: Context, key: String): Boolean {
        val sharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.remove(key)
        return edit.commit()
    }

    fun clearAllSharedPreference(context: Context) {
        val sharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // Unlike the put methods, apply writes to disk in the background and reports no success or
        // failure.
        sharedPreferences.edit().clear().apply()
    }

    fun hasSharedPreferenceKey(context: Context, key: String): Boolean {
        val sharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.contains(key)
    }

}
