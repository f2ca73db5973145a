// Stand-in for WorkManager: a worker whose doWork runs synchronously on the work runner
package androidx.work

import android.content.Context

abstract class Worker(context: Context, val workerParams: WorkerParameters) {
    val applicationContext: Context = context.applicationContext

    abstract fun doWork(): Result

    class Result private constructor(val name: String) {
        companion object {
            @JvmStatic fun success() = Result("success")
            @JvmStatic fun retry() = Result("retry")
            @JvmStatic fun failure() = Result("failure")
        }
    }
}
