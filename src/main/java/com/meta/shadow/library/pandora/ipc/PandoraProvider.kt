/*
 * Answers IPC's named calls inside the process that hosts it. call hands the method name to
 * dispatch. dispatch reads the repository's config state or the ab-config SharedPreferences from
 * SPHelper, and writes the answer as a string under CALL_RETURN_VALUE. Sending strings is what
 * lets IPC.realCall parse the reply by its default's type. Where no value can be produced, the
 * caller's non-empty default is echoed or nothing is written, and either way the caller ends up
 * with its own default.
 */
package com.meta.shadow.library.pandora.ipc

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.meta.shadow.library.pandora.Pandora
import com.meta.shadow.library.pandora.constants.Consts
import com.meta.shadow.library.pandora.exceptions.PandoraException
import com.meta.shadow.library.pandora.log.Logger
import com.meta.shadow.library.pandora.utils.SPHelper

/**
 * Only call does work, and the cursor and row methods below report nothing.
 */
internal class PandoraProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        Logger.d("PandoraProvider", "content provider create")
        // Returning true marks the provider as loaded, and creation does no other work.
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // This Bundle is returned even when dispatch throws or matches no method. A missing
        // CALL_RETURN_VALUE makes IPC fall back to the caller's default.
        val bundle = Bundle()
        try {
            dispatch(method, bundle, extras)
        } catch (e: Throwable) {
            e.printStackTrace()
            // In DEBUG the error leaves call. Otherwise it is passed to catchCrashHandle inside
            // runCatching, and the partly filled Bundle is returned.
            if (Consts.DEBUG) {
                throw e
            } else {
                Pandora.catchCrashHandle?.let { handle ->
                    runCatching {
                        handle.handle(PandoraException("PandoraProvider dispatch method:$method", e))
                    }
                }
            }
        }
        return bundle
    }

    private fun dispatch(method: String, bundle: Bundle, extras: Bundle?) {
        // An unknown method name matches no branch and leaves the Bundle empty.
        when (method) {
            Consts.METHOD_NAME_GET_CONFIG_STATE -> {
                // Without an abRepository, the reply is STATE_GET_CONFIG_INIT, the same value IPC
                // sends as the default.
                val result =
                    (Pandora.abRepository?.stateMainGetConfig
                        ?: Consts.STATE_GET_CONFIG_INIT).toString()
                bundle.putString(Consts.CALL_RETURN_VALUE, result)
            }
            Consts.METHOD_NAME_IS_SUCCEED_SEND_INTO_GROUP -> {
                val application = Pandora.application
                val vid = extras?.getString("vid", "")
                // Fall back to the caller's default when there is no application or no vid
                if (application != null && !vid.isNullOrEmpty()) {
                    // The key is the prefix plus the vid, for example prefix + "123" for vid
                    // "123". An unsaved vid reads as false and is sent as "false".
                    bundle.putString(
                        Consts.CALL_RETURN_VALUE,
                        SPHelper.getAbConfigSP(application).getBoolean(
                            SPHelper.KEY_VID_INTO_GROUP_HAS_SEND + vid,
                            false
                        ).toString()
                    )
                } else {
                    // The default is copied only when it is non-empty. An empty default leaves no
                    // reply, which gives the caller the same def.
                    extras?.let {
                        val def = it.getString(Consts.CALL_DEF_RETURN_VALUE, "")
                        if (!def.isNullOrEmpty()) {
                            bundle.putString(
                                Consts.CALL_RETURN_VALUE,
                                def
                            )
                        }
                    }
                }
            }
            Consts.METHOD_NAME_GET_CACHE_CONFIG -> {
                Pandora.application?.let {
                    // With an application present, the stored config is returned, or "" when none
                    // is stored. The caller's default is not used on this path.
                    bundle.putString(
                        Consts.CALL_RETURN_VALUE,
                        SPHelper.getAbConfigSP(it).getString(SPHelper.KEY_AB_CONFIG, "")
                    )
                } ?: run {
                    extras?.let {
                        val def = it.getString(Consts.CALL_DEF_RETURN_VALUE, "")
                        if (!def.isNullOrEmpty()) {
                            bundle.putString(
                                Consts.CALL_RETURN_VALUE,
                                def
                            )
                        }
                    }
                }
            }
            // Records true for prefix + vid with apply, which updates the preferences in memory at
            // once and writes to disk later. An empty vid or a missing application saves nothing,
            // and no reply is written.
            Consts.METHOD_NAME_SAVE_SUCCEED_SEND_INTO_GROUP -> {
                Pandora.application?.let { application ->
                    val vid = extras?.getString("vid", "")
                    if (!vid.isNullOrEmpty()) {
                        SPHelper.getAbConfigSP(application).edit()
                            .putBoolean(SPHelper.KEY_VID_INTO_GROUP_HAS_SEND + vid, true).apply()
                    }
                }
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Row access is not supported, so query always returns null, and delete and update report
        // 0 rows.
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
