// Stand-in for media3 BinarySearchSeeker.TimestampSeeker: looks for a timestamp near the input's position.
package seek

import androidx.media3.extractor.ExtractorInput
import java.io.IOException

interface TimestampSeeker {
  @Throws(IOException::class)
  fun seekTimestamp(input: ExtractorInput, targetTimestamp: Long): SearchResult

  /** Called once a seek has finished. */
  fun writePadding()
}
