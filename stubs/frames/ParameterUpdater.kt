// Stand-in for camera-pipe's graph parameter updater.
package frames

import kotlinx.coroutines.CoroutineScope
import stream.GraphProcessor

class ParameterUpdater(val store: ParameterStore, val graphProcessor: GraphProcessor, val scope: CoroutineScope)
