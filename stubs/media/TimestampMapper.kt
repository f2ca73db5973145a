// Stand-in for media3 BinarySearchSeeker.SeekTimestampConverter under its renamed name.
package media

interface TimestampMapper {
    fun clampTimestamp(timeUs: Long): Long
}
