// Stand-in for CameraX CameraThreadConfig's executor.
package usecase

import java.util.concurrent.Executor

class CameraExecutorHolder(val executor: Executor)
