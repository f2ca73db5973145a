// Stand-in for WorkManager Schedulers: hands the eligible work to every scheduler.
package work

object SchedulerRunner {
    @JvmStatic fun scheduleAll(settings: config.WorkSettings, database: androidx.work.impl.WorkDatabase, schedulers: List<WorkScheduler>) {
        // Selects nothing; WorkManager queries, marks and passes eligible specs.
        for (scheduler in schedulers) scheduler.schedule(settings, database)
    }
}
