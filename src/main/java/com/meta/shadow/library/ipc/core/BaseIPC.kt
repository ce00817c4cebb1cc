/*
 * Exposes a dispatcher to other processes through ContentProvider.call, where each call wraps the
 * dispatcher's string answer in a fresh Bundle; the table methods hold no data.
 */
package com.meta.shadow.library.ipc.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.meta.shadow.library.ipc.IPCConstants

/**
 * Provider side of IPC.getProxy: call() hands the method name and extras to IPCDispatcher and
 * returns its string result under IPCConstants.CALL_RETURN_VALUE. Only call() carries data.
 */
open class BaseIPC : ContentProvider() {

    /**
     * One dispatcher per provider instance, shared by every call() this provider receives.
     */
    private val dispatcher: IDispatch = IPCDispatcher()

    override fun onCreate(): Boolean = true

    /**
     * arg is ignored, and a null extras is handed to dispatch as it is; a null result is stored as
     * a null string under the key.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = Bundle()
        bundle.putString(IPCConstants.CALL_RETURN_VALUE, dispatcher.dispatch(method, extras))
        return bundle
    }

    /**
     * The table operations are inert: no cursor, no type, no inserted Uri, and zero rows affected.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
