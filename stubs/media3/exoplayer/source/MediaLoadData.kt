// Stand-in for media3 MediaLoadData: data type and track format of one load.
package media3.exoplayer.source

class MediaLoadData(@JvmField val dataType: Int, @JvmField val trackFormat: media3.common.Format?)
