// Stand-in for camera-pipe FrameDistributor: hands frames to readers; realtime marks a realtime sensor timestamp source.
package frames

import stream.StreamGraphImpl

class FrameDistributor(val streamGraph: StreamGraphImpl, val queue: FrameCaptureQueue, val realtime: Boolean)
