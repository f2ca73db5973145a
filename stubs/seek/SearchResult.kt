// Stand-in for media3 BinarySearchSeeker.TimestampSearchResult: where a timestamp search landed.
package seek

class SearchResult(@JvmField val type: Int, @JvmField val timestampToUpdate: Long, @JvmField val bytePositionToUpdate: Long) {
  companion object {
    /** No timestamp was found in the searched range. */
    @JvmField val NO_TIMESTAMP = SearchResult(-3, Long.MIN_VALUE + 1, -1L)
  }
}
