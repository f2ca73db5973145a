// Stand-in for camera-pipe Threads: the dispatcher camera work runs on.
package threading

import kotlinx.coroutines.CoroutineDispatcher

class Threads(val dispatcher: CoroutineDispatcher)
