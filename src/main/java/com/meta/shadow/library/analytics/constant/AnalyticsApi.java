/*
 * Retrofit declarations of two form-encoded POST calls that return the body as a String, each
 * sending custom headers along with the posted fields.
 */
package com.meta.shadow.library.analytics.constant;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AnalyticsApi {

    @Headers({
            "URL:ANALYTICS_BASE",
            "COMMON_PARAM_TYPE:NONE"
    })
    @FormUrlEncoded
    @POST("/")
    Call<String> pushAnalytics(@FieldMap Map<String, String> params);

    @Headers("URL:BASE_URL")
    @FormUrlEncoded
    @POST("user/setGameTime")
    Call<String> unifySendGamePlayTimeAndNum(@FieldMap Map<String, String> params);

}
