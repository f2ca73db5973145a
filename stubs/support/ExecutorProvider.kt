// Stand-in for CameraX CameraXExecutors.directExecutor() under its other renamed name.
package support

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

object ExecutorProvider {
    @JvmStatic fun direct(): Executor = MoreExecutors.directExecutor()
}
