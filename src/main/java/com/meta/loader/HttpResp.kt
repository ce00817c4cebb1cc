/*
 * Wraps an HttpURLConnection so the response body is read once as UTF-8 text and passed through a
 * handler. The connection is then closed.
 */
package com.meta.loader

import org.json.JSONObject
import java.net.HttpURLConnection

class HttpResp(private val conn:HttpURLConnection){
    
    
    fun handleBody(handle:(body:String)->String):String?{
        try{
            return if(conn.responseCode.isSucceeded()){
                conn.inputStream.use {
                    it.readBytes().toString(Charsets.UTF_8).let {
                        handle(it)
                    }
                }
            }else{
                null
            }
        }finally{
            conn.disconnect()
        }
    }
    
    
    fun getBody():String?{
        return handleBody {
            it
        }
    }
    
    
    /**
     * Returns null on a non-success status. A malformed body makes the JSONObject constructor
     * throw JSONException.
     */
    fun getBodyJson():JSONObject?{
        return getBody()?.let {
            JSONObject(it)
        }
    }
}
