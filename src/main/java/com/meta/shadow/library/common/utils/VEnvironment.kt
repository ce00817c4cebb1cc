package com.meta.shadow.library.common.utils

import android.content.Context

/** The SDK's environment, set up from the base context at attachBaseContext. */
object VEnvironment {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context
    }
}
