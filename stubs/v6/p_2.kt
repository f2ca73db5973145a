// Stand-in for WorkManager (WorkManagerImpl): unique work by name; workers run on the main looper, retried with backoff
package v6

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.UUID

class p_2 private constructor(private val context: Context) {
    /** One enqueued request under its unique name. */
    inner class Work(val spec: d7.o_2) {
        var attempts = 0
        val runner = Runnable { run(this) }
    }

    /** The task executor: bookkeeping runs in order on the main looper. */
    class TaskExecutor(private val handler: Handler) {
        fun d(runnable: Runnable) {
            handler.post(runnable)
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    @JvmField val d = TaskExecutor(handler)

    /** Enqueued, not yet finished work by unique name. */
    val works = LinkedHashMap<String, Work>()

    fun enqueueUnique(name: String, policy: u6.f_2, requests: List<d7.o_2>) {
        if (policy == u6.f_2.REPLACE) cancelUnique(name)
        val work = Work(requests.first())
        works[name] = work
        handler.post(work.runner)
    }

    fun cancelUnique(name: String) {
        works.remove(name)?.let { handler.removeCallbacks(it.runner) }
    }

    private fun run(work: Work) {
        val name = works.entries.firstOrNull { it.value === work }?.key ?: return
        val constraints = work.spec.j_2
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val result = if (constraints?.a == u6.q_2.UNMETERED && connectivity.isActiveNetworkMetered) {
            null
        } else {
            val worker = work.spec.workerClass
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters(UUID.fromString(work.spec.a), work.attempts)) as Worker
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
        private var instance: p_2? = null

        @JvmStatic
        @Synchronized
        fun b(context: Context): p_2 = instance?.takeIf { it.context === context.applicationContext }
            ?: p_2(context.applicationContext).also { instance = it }
    }
}
