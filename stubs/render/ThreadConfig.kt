// Stand-in for CameraX CameraThreadConfig.
package render

import java.util.concurrent.Executor

class ThreadConfig(val executor: Executor)
