// Stand-in for WorkManager's default-executor thread factory: numbered threads, task-executor ones named apart.
package u6

import java.util.concurrent.atomic.AtomicInteger

class ThreadFactory(private val isTaskExecutor: Boolean) : java.util.concurrent.ThreadFactory {
    private val count = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val prefix = if (isTaskExecutor) "WM.task-" else "androidx.work-"
        return Thread(runnable, prefix + count.incrementAndGet())
    }
}
