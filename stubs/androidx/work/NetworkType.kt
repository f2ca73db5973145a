// Stand-in for WorkManager (NetworkType): the network a work request needs
package androidx.work

enum class NetworkType { NOT_REQUIRED, UNMETERED, CONNECTED, NOT_ROAMING, METERED }
