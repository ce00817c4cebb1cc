/*
 * Reports whether the device has a connected active network, read from ConnectivityManager.
 */
package com.meta.shadow.library.pandora.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    /**
     * True when the active network is connected.
     */
    fun isAvailable(application: Application): Boolean {
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service or no active network gives false rather than an exception.
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
