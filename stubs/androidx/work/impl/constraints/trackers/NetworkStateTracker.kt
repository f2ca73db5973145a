// Stand-in for WorkManager NetworkStateTracker: follows the default network's NetworkState.
package androidx.work.impl.constraints.trackers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.impl.constraints.NetworkState

class NetworkStateTracker(context: Context) : ConstraintTracker<NetworkState>() {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = update(readSystemState())

        override fun onLost(network: Network) = update(readSystemState())
    }

    @Suppress("DEPRECATION")
    override fun readSystemState(): NetworkState {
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
