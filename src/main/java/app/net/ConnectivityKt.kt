/*
 * Reports whether a possibly null ConnectivityManager has a usable active network, counting only
 * cellular, Wi-Fi or VPN transports from API 23 and using the deprecated network info below that.
 */
package app.net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

fun ConnectivityManager?.isNetworkConnected(): Boolean {
    if (this == null) return false

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val activeNet = activeNetwork ?: return false
        isNetworkTransportAvailable(activeNet)
    } else {
        @Suppress("DEPRECATION")
        activeNetworkInfo?.isConnected ?: false
    }
}

fun ConnectivityManager?.isNetworkTransportAvailable(network: Network?): Boolean {
    if (this == null || network == null) return false

    // A null manager, network or capabilities all count as not connected.
    val net = getNetworkCapabilities(network) ?: return false
    return net.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            net.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            net.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
}
