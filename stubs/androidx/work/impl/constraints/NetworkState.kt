// Stand-in for WorkManager NetworkState: the default network's connection, validation, metering and roaming.
package androidx.work.impl.constraints

data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean,
)
