package com.meta.shadow.library.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.meta.shadow.library.common.base.HostApp

/** Tracks whether a network is up, from the system's connectivity callbacks. */
object NetworkHelper {
    @Volatile
    var isAvailable = false
        private set

    fun init() {
        val cm = HostApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isAvailable = NetworkUtil.isNetworkAvailable(HostApp.context)
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isAvailable = true
            }

            override fun onLost(network: Network) {
                isAvailable = NetworkUtil.isNetworkAvailable(HostApp.context)
            }
        })
    }
}
