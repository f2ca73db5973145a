// Stand-in for camera-pipe AndroidMSessionFactory (flag 0) and AndroidNSessionFactory (flag 1).
package graph

import camera.GraphConfig
import stream.StreamGraphImpl
import threading.Threads

class StandardSessionFactory(val threads: Threads, val streamGraph: StreamGraphImpl, val graphConfig: GraphConfig, val flag: Int) :
  CaptureSessionFactory
