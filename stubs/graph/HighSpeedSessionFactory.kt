// Stand-in for camera-pipe AndroidMHighSpeedSessionFactory.
package graph

import stream.StreamGraphImpl
import threading.Threads

class HighSpeedSessionFactory(val streamGraph: StreamGraphImpl, val threads: Threads) : CaptureSessionFactory
