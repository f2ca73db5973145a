// Stand-in for media3 OggSeeker.
package seeking

interface StreamSeeker {
    fun read(input: extractor.InputSource): Long
    fun createSeekMap(): extractor.SeekMap?
    fun startSeek(targetGranule: Long)
}
