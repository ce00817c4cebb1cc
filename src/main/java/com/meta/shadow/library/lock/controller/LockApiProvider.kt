/*
 * Function object that returns the LockApi service built by HttpInitialize.createService on each
 * call.
 */
package com.meta.shadow.library.lock.controller

import com.meta.shadow.library.lock.constant.LockApi
import com.meta.shadow.library.net.http.HttpInitialize

internal object LockApiProvider :()->LockApi{
    override fun invoke()=HttpInitialize.createService(LockApi::class.java)
}
