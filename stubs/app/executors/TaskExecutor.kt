// Stand-in for a CameraX executor type.
package app.executors

import java.util.concurrent.Executor

fun interface TaskExecutor : Executor
