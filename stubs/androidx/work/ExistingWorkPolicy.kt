// Stand-in for WorkManager (ExistingWorkPolicy): what enqueuing unique work does with work of the same name
package androidx.work

enum class ExistingWorkPolicy { REPLACE }
