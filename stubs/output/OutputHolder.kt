// Stand-in for a media3 reader holding the track outputs its caption data goes to.
package output

import androidx.media3.extractor.TrackOutput

class OutputHolder(@JvmField val output: Array<TrackOutput>)
