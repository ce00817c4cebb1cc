package com.meta.metaxsdk

import android.app.Application
import org.robolectric.RuntimeEnvironment
import stubserver.BackendServer

/** Starts the backend stand-in and points MetaX at it. */
internal fun initMetaX(): Application = RuntimeEnvironment.getApplication().also {
    BackendServer.start()
    MetaX.init(it, false, BackendServer.url(BackendServer.API_PORT))
}

