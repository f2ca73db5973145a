// Stand-in for camera-pipe CameraGraphId: a process-unique id of one camera graph.
package camera

import java.util.concurrent.atomic.AtomicInteger

class GraphHandle {
  val value: Int = NEXT.incrementAndGet()

  override fun toString(): String = "CameraGraph-$value"

  private companion object {
    val NEXT = AtomicInteger()
  }
}
