// Stand-in for media3 ts.SeiReader: the track outputs its caption data goes to.
package streams

import androidx.media3.extractor.TrackOutput

class SeiReader(@JvmField val outputs: Array<TrackOutput>)
