// Stand-in for kotlinx.coroutines BuildersKt.launch$default.
package coroutines

import bridge.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineLauncher {
    /**
     * Here the context and mask arguments are ignored, so the coroutine always runs in the scope's
     * own context; kotlinx.coroutines' launch$default uses the context it is given unless the mask
     * marks it as defaulted.
     */
    @JvmStatic fun launch(scope: CoroutineScope, context: Any?, block: SuspendTask, mask: Int): Job = scope.launch { block.run(this) }
}
