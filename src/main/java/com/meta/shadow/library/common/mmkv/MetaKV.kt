/*
 * Wraps one lazily fetched MMKV instance with typed save and get calls that ignore a null key or
 * fall back to a default for it, and stores sparse arrays and string maps as Gson JSON and string
 * lists joined with SEPARATOR, all through saveString and getString. A collection saved as null is
 * written as an empty string, which each collection getter treats as absent.
 */
package com.meta.shadow.library.common.mmkv

import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object MetaKV {

    /**
     * Fetched on the first call to any method, not when the object loads.
     */
    private val mmkv: MMKV by lazy {
        MMKVManager.getMetaAppMMKV()
    }

    /**
     * saveBoolean and saveString skip null and empty keys; saveLong, saveInt, saveFloat and
     * saveParcelable skip only null keys.
     */
    fun saveBoolean(key: String?, value: Boolean) {
        if (key.isNullOrEmpty()) return
        mmkv.encode(key, value)
    }

    /**
     * A null value is stored as "", so a later getString returns "" rather than its default.
     */
    fun saveString(key: String?, value: String?) {
        if (key.isNullOrEmpty()) return
        mmkv.encode(key, value ?: "")
    }

    fun remove(key: String?) {
        key?.let {
            mmkv.remove(it)
        }
    }

    fun saveLong(key: String?, value: Long) {
        key?.let {
            mmkv.encode(key, value)
        }
    }

    fun saveInt(key: String?, value: Int) {
        key?.let {
            mmkv.encode(key, value)
        }
    }

    fun saveFloat(key: String?, value: Float) {
        key?.let {
            mmkv.encode(key, value)
        }
    }

    /**
     * In these getters, null or empty keys never reach MMKV; the default comes back instead.
     */
    fun getString(key: String?, defValue: String? = ""): String? {
        return if (key.isNullOrEmpty()) defValue else mmkv.decodeString(key, defValue)
    }

    fun getInt(key: String?, defValue: Int = 0): Int {
        return if (key.isNullOrEmpty()) defValue else mmkv.decodeInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long = 0L): Long {
        return if (key.isNullOrEmpty()) defValue else mmkv.decodeLong(key, defValue)
    }

    fun getFloat(key: String?, defValue: Float = 0f): Float {
        return if (key.isNullOrEmpty()) defValue else mmkv.decodeFloat(key, defValue)
    }

    fun getBoolean(key: String?, defValue: Boolean = false): Boolean {
        return if (key.isNullOrEmpty()) defValue else mmkv.decodeBool(key, defValue)
    }

    fun saveParcelable(key: String?, value: Parcelable?) {
        key?.let { mmkv.encode(it, value) }
    }

    fun <T : Parcelable?> getParcelable(key: String?, clazz: Class<T>, defaultValue: T?): T? {
        return if (key.isNullOrEmpty()) defaultValue
        else mmkv.decodeParcelable(key, clazz, defaultValue)
    }

    fun getSparseArray(key: String?): SparseArray<String> {
        val savingString = getString(key) ?: ""
        // A missing or empty entry yields a new empty array.
        return if (TextUtils.isEmpty(savingString)) {
            SparseArray()
        } else {
            val typeToken = object : TypeToken<SparseArray<String?>?>() {}
            Gson().fromJson(savingString, typeToken.type)
        }
    }

    fun saveSparseArray(key: String?, value: SparseArray<String>?) {
        key?.let {
            if (value != null) {
                val saveValue = Gson().toJson(value)
                saveString(key, saveValue)
            } else {
                saveString(key, "")
            }
        }
    }

    fun getStringHashMap(key: String?, defValue: HashMap<String, String>?): HashMap<String, String>? {
        val savingString = getString(key, "")
        // A missing or empty entry returns defValue, but a JSON syntax error falls through and
        // returns an empty map.
        if (savingString.isNullOrEmpty()) {
            return defValue
        }
        var map = HashMap<String, String>()
        try {
            val type = object : TypeToken<HashMap<String, String>?>() {}.type
            map = Gson().fromJson<HashMap<String, String>>(savingString, type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return map
    }

    fun saveStringHashMap(key: String?, value: HashMap<String, String>?) {
        if (value != null) {
            saveString(key, Gson().toJson(value))
        } else {
            saveString(key, "")
        }
    }

    fun getStringList(key: String?, defValue: List<String>?): List<String>? {
        val savingString = getString(key)
        if (savingString.isNullOrEmpty()) {
            return defValue
        }
        // Splits on SEPARATOR: "a######b" gives [a, b].
        return ArrayList(savingString.split(SEPARATOR))
    }

    fun saveStringList(key: String?, value: List<String>?) {
        if (value != null) {
            val builder = StringBuilder()
            for (i in value.indices) {
                builder.append(value[i])
                // The separator goes only between elements, so [a, b] saves "a######b" and an
                // empty list saves "", which getStringList reads back as defValue.
                if (i != value.size - 1) {
                    builder.append(SEPARATOR)
                }
            }
            saveString(key, builder.toString())
        } else {
            saveString(key, "")
        }
    }

    fun clearAll() {
        // Removes every key in this MMKV instance, not only keys written through these methods.
        mmkv.clearAll()
    }

    const val SEPARATOR = "######"
}
