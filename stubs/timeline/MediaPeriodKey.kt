// Stand-in for media3 MediaSource.MediaPeriodId: identifies a period in the timeline.
package timeline

data class MediaPeriodKey(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long = -1L)
