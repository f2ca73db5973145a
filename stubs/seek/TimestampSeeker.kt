// Stand-in for media3 BinarySearchSeeker.TimestampSeeker: looks for a timestamp near the input's position.
package seek

import java.io.IOException

interface TimestampSeeker {
  @Throws(IOException::class)
  fun seekTimestamp(input: SeekInput, targetTimestamp: Long): SearchResult

  /** Called once a seek has finished. */
  fun writePadding()
}
