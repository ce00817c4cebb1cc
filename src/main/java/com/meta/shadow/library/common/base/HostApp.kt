/*
 * Keeps one Application and one Context for the whole process. Both fields are lateinit, so
 * setApplication and init must run before getApplication or context is read, or the read throws.
 */
package com.meta.shadow.library.common.base

import android.app.Application
import android.content.Context

object HostApp{
    private lateinit var app: Application
    private lateinit var ctx:Context

    val context get() = ctx

    fun init(context: Context){
        ctx = context
    }

    fun getApplication(): Application {
        return app
    }

    fun setApplication(myApp: Application) {
        app = myApp
    }

    fun startHostGame(){

    }
}
