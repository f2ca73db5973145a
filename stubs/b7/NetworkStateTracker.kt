// Stand-in for WorkManager NetworkStateTracker: the default network's connection, validation, metering and roaming.
package b7

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean,
)

class NetworkStateTracker(context: Context) : f_2<NetworkState>() {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = update(a())

        override fun onLost(network: Network) = update(a())
    }

    @Suppress("DEPRECATION")
    override fun a(): NetworkState {
        val info = connectivity.activeNetworkInfo
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        return NetworkState(
            isConnected = info != null && info.isConnected,
            isValidated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            isMetered = connectivity.isActiveNetworkMetered,
            isNotRoaming = info != null && !info.isRoaming,
        )
    }

    override fun startTracking() = connectivity.registerDefaultNetworkCallback(callback)

    override fun stopTracking() = connectivity.unregisterNetworkCallback(callback)
}
