// Stand-in for WorkManager (NetworkType): the network a work request needs
package u6

enum class q_2 { NOT_REQUIRED, UNMETERED, CONNECTED, NOT_ROAMING, METERED }
