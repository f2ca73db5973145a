// Stand-in for media3 ProgressiveDownloader: the listener its cache writer's progress is reported to.
package offline

import androidx.media3.exoplayer.offline.Downloader.ProgressListener

class Downloader(@JvmField var progressListener: ProgressListener?)
