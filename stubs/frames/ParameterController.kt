// Stand-in for camera-pipe's graph parameter controller.
package frames

import kotlinx.coroutines.CoroutineScope
import stream.GraphProcessor

class ParameterController(val store: ParameterStore, val graphProcessor: GraphProcessor, val scope: CoroutineScope)
