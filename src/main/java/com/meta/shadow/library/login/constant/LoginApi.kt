/*
 * Declares the Retrofit endpoints for guest registration and user-info lookup. Each method returns
 * a Call that the caller must enqueue or execute.
 */
package com.meta.shadow.library.login.constant

import com.meta.pojos.MetaUserInfo
import com.meta.shadow.library.login.bean.VisitorLoginUserBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface LoginApi {
    @POST("apiserv/user/visitorRegister")
    fun guestLogin(): Call<VisitorLoginUserBean>

    /**
     * Each entry of the map becomes one query parameter of the request.
     */
    @GET("apiserv/front/user/userApi/v2/userInfoV2")
    fun getUserInfo(@QueryMap map: Map<String, String>): Call<MetaUserInfo>
}
