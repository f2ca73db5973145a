// Stand-in for media3 TrackGroup as track selection reads it (a media3.common.TrackGroup whose formats carry bitrates).
package common

class MediaTrackGroup @JvmOverloads constructor(@JvmField val formats: Array<FormatInfo>, type: Int = -1) :
    media3.common.TrackGroup(type, *formats)
