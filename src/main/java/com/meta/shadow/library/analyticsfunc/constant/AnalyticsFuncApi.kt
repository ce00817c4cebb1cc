/*
 * Declares the Retrofit calls this analytics module uses: a GET for new-user data, a GET for the
 * URL-monitor setting, and a form-encoded POST of monitor analytics.
 */
package com.meta.shadow.library.analyticsfunc.constant

import com.meta.shadow.library.analyticsfunc.DeviceAndUserUtil
import com.meta.shadow.library.analyticsfunc.apimonitor.SettingBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AnalyticsFuncApi {

    @GET("apiserv/front/user/onlyId/isNew")
    fun getDeviceUserInfo(): Call<DeviceAndUserUtil.NewUserData>

    @Headers("URL:BASE_URL")
    @GET("setting/url_monitor")
    fun getUrlMonitorSetting(): Call<SettingBean>

    @Headers(
            "URL:ANALYTICS_MONITOR_BASE",
            "COMMON_PARAM_TYPE:NONE"
    )
    /**
     * Each map entry is sent as one form field in the POST body, and the reply is read as a
     * String.
     */
    @FormUrlEncoded
    @POST("/")
    fun pushMonitorAnalytics(
            @FieldMap map: Map<String, String>
    ): Call<String>



}
