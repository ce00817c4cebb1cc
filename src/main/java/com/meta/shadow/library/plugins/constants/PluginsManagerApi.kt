package com.meta.shadow.library.plugins.constants

import com.meta.shadow.library.pojos.PluginsInfoData
import retrofit2.Call
import retrofit2.http.GET

interface PluginsManagerApi {

    /**
     * The newest file of every plugin: name, version, md5 and the CDN address to download it from.
     */
    @GET("apiserv/plugins/list")
    fun getPluginsList(): Call<PluginsInfoData>
}
