// Stand-in for WorkManager Scheduler.
package work

interface WorkScheduler {
    fun cancel(workSpecId: String)

    fun schedule(settings: config.WorkSettings, database: androidx.work.impl.WorkDatabase)
}
