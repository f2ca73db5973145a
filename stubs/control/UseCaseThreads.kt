// Stand-in for camera-pipe-integration UseCaseThreads: the scope, executor and dispatcher of a camera's use cases.
package control

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class UseCaseThreads(val scope: CoroutineScope, val executor: Executor, val dispatcher: CoroutineDispatcher)
