// Stand-in for CameraXExecutors.directExecutor(): runs each task at once on the calling thread.
package app.concurrent

import app.executors.TaskExecutor

object ExecutorProvider {
    private val DIRECT = TaskExecutor { it.run() }

    @JvmStatic fun get(): TaskExecutor = DIRECT
}
