// Stand-in for camera-pipe-integration CapturePipelineImpl.
package capture

import compat.CaptureCompat
import control.RequestListener
import control.UseCaseThreads

class CapturePipeline(val compat: CaptureCompat, val threads: UseCaseThreads, val requestListener: RequestListener)
