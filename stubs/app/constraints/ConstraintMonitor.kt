// Stand-in for WorkManager's listen{} body and WorkConstraintsTracker.track: reports each change of a work's constraint state.
package app.constraints

import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged

/** The combined state of the controllers the work asks for: the first unmet one, else met. */
@Suppress("UNCHECKED_CAST")
fun ConstraintsController.track(workSpec: WorkSpec): Flow<Constraint> {
    val flows = (payload as List<ConstraintController>).filter { it.hasConstraint(workSpec) }.map { it.track() }
    return combineTransform(flows) { ConstraintSearchCoroutine(*it) }.distinctUntilChanged()
}

class ConstraintMonitor(
    private val controller: ConstraintsController,
    private val workSpec: WorkSpec,
    private val listener: ConstraintListener,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.track(workSpec).collect { listener.onConstraintsStateChanged(workSpec, it) }
    }
}
