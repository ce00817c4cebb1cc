/*
 * Room type converters that store string lists as comma-joined text and String-to-Any maps as Gson
 * JSON; null or empty inputs become "" on write and null on read.
 */
package com.meta.shadow.library.common.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataConvert {

    private val gson by lazy { Gson() }

    @TypeConverter
    fun strToList(str: String?): List<String>? {
        // An empty list was written as "", so it reads back as null.
        return if (str.isNullOrEmpty()) null
        else str.split(",")
    }

    @TypeConverter
    fun listToString(list: List<String>?): String {
        if (list.isNullOrEmpty()) return ""
        if (list.size == 1) return list.first()
        val stringBuilder = StringBuilder(list.first())
        // Appends a comma before each element after the first: [a, b, c] becomes "a,b,c".
        for (i in 1..list.lastIndex) {
            stringBuilder.append(",")
            stringBuilder.append(list[i])
        }
        return stringBuilder.toString()
    }

    @TypeConverter
    fun strToHashMap(str: String?): HashMap<String, Any>? {
        return if (str.isNullOrEmpty()) {
            null
        } else {
            try {
                gson.fromJson(str, object : TypeToken<HashMap<String, Any>>() {}.type)
            } catch (ignore: Exception) {
                null
            }
        }
    }

    @TypeConverter
    fun hashMapToStr(map: HashMap<String, Any>?): String {
        return if (map.isNullOrEmpty()) {
            ""
        } else {
            try {
                gson.toJson(map)
            } catch (ignore: Exception) {
                ""
            }
        }
    }
}
