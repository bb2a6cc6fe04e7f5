/*
 * Checks reachability by opening a TCP socket on the IO dispatcher, returning true only if a
 * connection completes.
 */
package com.fenvano.ads.utils

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NetworkUtils {
    suspend fun hasInternetConnection(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val socket = Socket()
                // System properties can override the probe host and port without a rebuild.
                val socketAddress = InetSocketAddress(System.getProperty("network.probe.host", "8.8.8.8"), System.getProperty("network.probe.port", "53").toInt())
                
                // A timeout after 1500 ms or a refused connection throws an IOException, which
                // yields false.
                socket.connect(socketAddress, 1500)
                socket.close()
                
                true
            } catch (e: IOException) {
                false
            }
        }
    }
}
