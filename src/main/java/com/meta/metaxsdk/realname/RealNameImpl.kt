/*
 * Each public call builds its JSON body with params and hands post a mapper from the server's
 * code, msg and data to a ResultBean; post sends the request on the shared OkHttp client and
 * routes every outcome through answer. A bad base URL, a network failure, a non-2xx status or
 * unreadable JSON all become ERROR_NET results instead of exceptions.
 */
package com.meta.metaxsdk.realname

import android.os.Handler
import android.os.Looper
import com.meta.metaxsdk.MetaX
import com.meta.metaxsdk.bean.ResultBean
import com.meta.metaxsdk.net.UrlConstants
import com.meta.metaxsdk.utils.LogUtil
import com.meta.metaxsdk.utils.PreferencesUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Asks the real-name server at UrlConstants.META_SDK_BASE_URL. Requests are JSON POSTs
 * ({"appId","pkgName"[,"name","cardNo"]}); the server answers
 * {"code":0,"msg":"...","data":{"realName":true,"age":20}}. A positive answer is cached for the
 * (id, pkgName) pair through PreferencesUtils. Every callback runs on the main thread.
 */
class RealNameImpl : IRealName {

    override fun isRealName(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) {
        val context = MetaX.application
        // The cache is read only when the application and both keys exist, and a hit answers
        // real-named without any request; getRealNameAge never takes this shortcut.
        if (context != null && id != null && pkgName != null &&
            PreferencesUtils.getRealNameResult(context, id, pkgName)
        ) {
            answer(callback, ResultBean(0, null, null, true))
            return
        }
        post(PATH_CHECK, params(id, pkgName), callback) { code, msg, data ->
            ResultBean(code, msg, data, data?.optBoolean("realName") ?: false)
        }
    }

    override fun getRealNameAge(id: String?, pkgName: String?, callback: (ResultBean) -> Unit) {
        post(PATH_AGE, params(id, pkgName), callback) { code, msg, data ->
            ResultBean(code, msg, data, data?.optBoolean("realName") ?: false, data?.optInt("age") ?: 0)
        }
    }

    override fun startRealName(
        id: String?,
        pkgName: String?,
        name: String?,
        cardNo: String?,
        callback: (ResultBean) -> Unit
    ) {
        // org.json drops a key whose value is null, so a missing name or cardNo is simply absent
        // from the body.
        val body = params(id, pkgName).put("name", name).put("cardNo", cardNo)
        // Here resultBool is code == 0, so an accepted submission is cached as real-named for the
        // pair.
        post(PATH_SUBMIT, body, callback) { code, msg, data ->
            ResultBean(code, msg, data, code == 0)
        }
    }

    private fun params(id: String?, pkgName: String?) = JSONObject().put("appId", id).put("pkgName", pkgName)

    /**
     * POSTs [body] to [path]; a reply with code 0 and realName true (or a successful submit) is
     * cached for the request's appId and pkgName.
     */
    private fun post(
        path: String,
        body: JSONObject,
        callback: (ResultBean) -> Unit,
        toResult: (code: Int, msg: String?, data: JSONObject?) -> ResultBean
    ) {
        val request = try {
            Request.Builder()
                .url(UrlConstants.META_SDK_BASE_URL.trimEnd('/') + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build()
        } catch (e: IllegalArgumentException) {
            answer(callback, ResultBean(ERROR_NET, "bad base url: ${UrlConstants.META_SDK_BASE_URL}"))
            return
        }
        LogUtil.d("realName request ${request.url()} $body")
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                answer(callback, ResultBean(ERROR_NET, e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use {
                        if (!it.isSuccessful) {
                            ResultBean(ERROR_NET, "http ${it.code()}")
                        } else {
                            // An empty or null body makes the parser throw, which the catch below
                            // turns into ERROR_NET; a reply without a code field also maps to
                            // ERROR_NET.
                            val json = JSONObject(it.body()?.string() ?: "")
                            toResult(json.optInt("code", ERROR_NET), json.optString("msg"), json.optJSONObject("data"))
                        }
                    }
                } catch (e: Exception) {
                    ResultBean(ERROR_NET, e.message)
                }
                LogUtil.d("realName response $path $result")
                // params leaves out appId or pkgName when they are null, so such requests are
                // never cached.
                if (result.resultCode == 0 && body.has("appId") && body.has("pkgName")) {
                    PreferencesUtils.addRealNameResult(
                        MetaX.application, body.optString("appId"), body.optString("pkgName"), result.resultBool
                    )
                }
                answer(callback, result)
            }
        })
    }

    private fun answer(callback: (ResultBean) -> Unit, result: ResultBean) {
        // Even a cache hit is posted, so the callback never runs inside the calling method and
        // always runs on the main thread, never on OkHttp's threads.
        mainHandler.post { callback(result) }
    }

    companion object {
        const val PATH_CHECK = "/realname/check"
        const val PATH_AGE = "/realname/age"
        const val PATH_SUBMIT = "/realname/submit"

        /** resultCode of a call that did not reach the server or got no readable answer. */
        const val ERROR_NET = -1

        private val JSON = MediaType.parse("application/json; charset=utf-8")
        /**
         * One lazily built client is shared by every instance, so all requests share its
         * connection pool and dispatcher.
         */
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
