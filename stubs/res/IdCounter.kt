// Stand-in for camera-pipe's stream id generator.
package res

import java.util.concurrent.atomic.AtomicInteger

class IdCounter {
  private val last = AtomicInteger()

  fun next(): Int = last.incrementAndGet()
}
