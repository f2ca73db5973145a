// Stand-in for media3 TrackGroup as track selection reads it (a s2.s0_2 whose formats carry bitrates).
package common

class MediaTrackGroup @JvmOverloads constructor(@JvmField val formats: Array<FormatInfo>, type: Int = -1) :
    s2.s0_2(type, *formats)
