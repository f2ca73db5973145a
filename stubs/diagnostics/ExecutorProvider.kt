// Stand-in for CameraX CameraXExecutors.directExecutor().
package diagnostics

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object ExecutorProvider {
    @JvmStatic fun executor(): Executor = MoreExecutors.directExecutor()
}
