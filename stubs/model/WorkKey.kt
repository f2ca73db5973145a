// Stand-in for WorkManager WorkGenerationalId.
package model

data class WorkKey(@JvmField val workSpecId: String, @JvmField val generation: Int = 0)
