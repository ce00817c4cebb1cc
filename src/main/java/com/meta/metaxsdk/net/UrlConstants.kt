package com.meta.metaxsdk.net

object UrlConstants {
    /** Base URL of the real-name server; set by MetaX.init(application, isDebug, baseUrl). */
    var META_SDK_BASE_URL: String = ""
}
