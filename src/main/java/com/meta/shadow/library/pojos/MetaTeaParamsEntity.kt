/*
 * Keeps three process-wide JSON values in one singleton: an AB config, a group array and a
 * previous AB config, each read and replaced only through its getter and setter.
 */
package com.meta.shadow.library.pojos

import org.json.JSONArray
import org.json.JSONObject

object MetaTeaParamsEntity {

    /**
     * All three start null, so readers must handle null until a setter runs; setters keep the
     * passed object itself, so later edits to it show through the getter.
     */
    private var abConfig: JSONObject? = null
    private var libraGroup: JSONArray? = null
    private var preAbConfig: JSONObject? = null

    fun getAbConfig(): JSONObject? {
        return abConfig
    }

    fun setAbConfig(abConfig: JSONObject?) {
        this.abConfig = abConfig
    }

    fun getLibraGroup(): JSONArray? {
        return libraGroup
    }

    fun setLibraGroup(libraGroup: JSONArray?) {
        this.libraGroup = libraGroup
    }

    fun getPreAbConfig(): JSONObject? {
        return preAbConfig
    }

    fun setPreAbConfig(preAbConfig: JSONObject?) {
        this.preAbConfig = preAbConfig
    }
}
