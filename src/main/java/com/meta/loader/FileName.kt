/*
 * Shared file names under the module root, so the code that writes a path and the code that reads
 * it agree.
 */
package com.meta.loader

object FileName {
    const val CURR = "c2r"

    const val PLUGIN_APK = "p4n.apk"
    const val PLUGIN_HOTFIX = "p4n.h4x"

    const val P4N_INFO = "i2o"
    const val PLUGIN_HOTFIX_INFO = "p4n.h4x.i2o"

    const val ACTIVE_LOCK = "a4e.l2k"
    const val CURR_LOCK = "c2r.l2k"

    const val LAST_REQUEST_TIME = "l2t.r5t.t2e"
}
