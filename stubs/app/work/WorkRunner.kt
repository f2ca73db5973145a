// Stand-in for WorkManager WorkerWrapper: the work spec it runs.
package app.work

class WorkRunner(@JvmField val workSpec: androidx.work.impl.model.WorkSpec)
