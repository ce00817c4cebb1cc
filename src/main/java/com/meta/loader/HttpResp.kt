package com.meta.loader

import org.json.JSONObject
import java.net.HttpURLConnection

class HttpResp(private val conn:HttpURLConnection){
    
    
    fun handleBody(handle:(body:String)->String):String?{
        try{
            return if(conn.responseCode.isSucceeded()){
                conn.inputStream.use {
                    // apply returns the body text itself, so the result of handle is discarded and
                    // callers always receive the raw body.
                    it.readBytes().toString(Charsets.UTF_8).apply {
                        handle(this)
                    }
                }
            }else{
                null
            }
        }finally{
            // Runs on every path, including a non-success status or a failed read.
            conn.disconnect()
        }
    }
    
    
    fun getBody():String?{
        return handleBody {
            it
        }
    }
    
    
    fun getBodyJson():JSONObject?{
        return getBody()?.let {
            JSONObject(it)
        }
    }
}
