// Stand-in for WorkManager (ExistingWorkPolicy): what enqueuing unique work does with work of the same name
package u6

enum class f_2 { REPLACE }
