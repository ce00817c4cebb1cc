/*
 * Contract for running a named call with optional Bundle extras and returning a String result.
 */
package com.meta.shadow.library.ipc.core

import android.os.Bundle

interface IDispatch {

    fun dispatch(methodName: String, extras: Bundle?): String
}
