/*
 * Declares a Retrofit endpoint that posts form-encoded fields and parses the response into a
 * LockListBean, returned as an unexecuted Call.
 */
package com.meta.shadow.library.lock.constant

import com.meta.shadow.library.pojos.LockListBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LockApi {

    @FormUrlEncoded
    @POST("apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency")
    fun getLockConfig(@FieldMap params: Map<String, String>): Call<LockListBean>
}
