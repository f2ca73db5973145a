// Stand-in for WorkManager's default-executor thread factory (createDefaultExecutor): numbered threads, task-executor ones named apart.
package androidx.work

import java.util.concurrent.atomic.AtomicInteger

class DefaultExecutorThreadFactory(private val isTaskExecutor: Boolean) : java.util.concurrent.ThreadFactory {
    private val count = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val prefix = if (isTaskExecutor) "WM.task-" else "androidx.work-"
        return Thread(runnable, prefix + count.incrementAndGet())
    }
}
