// Stand-in for camera-pipe GraphProcessorImpl: submits a graph's requests to its listeners.
package stream

import camera.GraphConfig
import camera.GraphHandle
import graph.Quirks
import threading.Threads

class GraphProcessor(
  val threads: Threads,
  val graphHandle: GraphHandle,
  val graphConfig: GraphConfig,
  val listener3A: Listener3A,
  val listeners: List<*>,
  val quirks: Quirks,
)
