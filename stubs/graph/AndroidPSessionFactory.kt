// Stand-in for camera-pipe AndroidPSessionFactory.
package graph

import camera.GraphConfig
import stream.StreamGraphImpl
import threading.Threads

class AndroidPSessionFactory(val threads: Threads, val graphConfig: GraphConfig, val streamGraph: StreamGraphImpl) : CaptureSessionFactory
