/*
 * Gives access to the library's two private SharedPreferences files, one for A/B status and one
 * for custom headers, along with the key names used inside them.
 */
package com.meta.shadow.library.pandora.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object SPHelper {

    const val KEY_AB_CONFIG = "key_ab_config"

    private const val SP_PANDORA_AB_STATUS = "sp_pandora_ab_status"
    private const val SP_PANDORA_HEADER_CUSTOM = "sp_pandora_header_custom"

    const val KEY_VID_INTO_GROUP_HAS_SEND = "key_vid_into_group_has_send_"

    fun getAbConfigSP(application: Application) = getSP(application, SP_PANDORA_AB_STATUS)

    fun getHeaderCustomSP(application: Application) = getSP(application, SP_PANDORA_HEADER_CUSTOM)

    /**
     * MODE_PRIVATE makes each file readable only by this app.
     */
    private fun getSP(application: Application, sPName: String): SharedPreferences =
            application.getSharedPreferences(sPName, Context.MODE_PRIVATE)
}
