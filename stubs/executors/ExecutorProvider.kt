// Stand-in for CameraX CameraXExecutors.directExecutor(): runs each task on the calling thread.
package executors

import java.util.concurrent.Executor

object ExecutorProvider {
    private val direct = Executor { it.run() }

    @JvmStatic
    fun get(): Executor = direct
}
