// Stand-in for WorkManager (WorkManagerImpl): unique work by name; workers run on the main looper, retried with backoff
package androidx.work.impl

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.model.WorkSpec
import java.util.UUID

class WorkManagerImpl private constructor(private val context: Context) {
    /** One enqueued request under its unique name. */
    inner class Work(val spec: WorkSpec) {
        var attempts = 0
        val runner = Runnable { run(this) }
    }

    /** The task executor: bookkeeping runs in order on the main looper. */
    class TaskExecutor(private val handler: Handler) {
        fun executeOnTaskThread(runnable: Runnable) {
            handler.post(runnable)
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    @JvmField val workTaskExecutor = TaskExecutor(handler)

    /** Enqueued, not yet finished work by unique name. */
    val works = LinkedHashMap<String, Work>()

    fun enqueueUnique(name: String, policy: ExistingWorkPolicy, requests: List<WorkSpec>) {
        if (policy == ExistingWorkPolicy.REPLACE) cancelUnique(name)
        // Only the first request runs; WorkManager enqueues them all.
        val work = Work(requests.first())
        works[name] = work
        handler.post(work.runner)
    }

    fun cancelUnique(name: String) {
        works.remove(name)?.let { handler.removeCallbacks(it.runner) }
    }

    private fun run(work: Work) {
        val name = works.entries.firstOrNull { it.value === work }?.key ?: return
        val constraints = work.spec.constraints
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Only the unmetered-network constraint is checked, and when unmet the work backs off;
        // WorkManager instead waits until all constraints hold.
        val result = if (constraints?.requiredNetworkType == NetworkType.UNMETERED && connectivity.isActiveNetworkMetered) {
            null
        } else {
            val worker = work.spec.workerClass
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters(UUID.fromString(work.spec.id), work.attempts)) as Worker
            // On the main looper here; WorkManager uses a background executor.
            worker.doWork()
        }
        // Cancelled while running: the outcome no longer matters.
        if (works[name] !== work) return
        if (result != null && result.name != "retry") {
            works.remove(name)
            return
        }
        work.attempts++
        handler.postDelayed(work.runner, BACKOFF_MS shl (work.attempts - 1).coerceAtMost(8))
    }

    companion object {
        private const val BACKOFF_MS = 30_000L
        private var instance: WorkManagerImpl? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManagerImpl = instance?.takeIf { it.context === context.applicationContext }
            ?: WorkManagerImpl(context.applicationContext).also { instance = it }
    }
}
