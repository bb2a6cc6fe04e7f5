/*
 * Keeps a process-wide flag for network presence. init reads the current active network, then
 * registers a default-network callback that sets the flag on each gain and loss. Until init runs,
 * the flag stays false.
 */
package com.video.player.videoplayervideodownloader.framework.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Follows whether the device has a network, from the app's start. */
object NetworkState {
    /**
     * Volatile so that a write from the callback is seen by readers on other threads.
     */
    @Volatile
    var isConnected = false
        private set

    fun init(context: Context) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        isConnected = manager.activeNetwork != null
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
            }

            override fun onLost(network: Network) {
                isConnected = false
            }
        })
    }
}
