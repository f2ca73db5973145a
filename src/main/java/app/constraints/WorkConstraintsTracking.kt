@file:JvmName("WorkConstraintsTracking")

package app.constraints

import d7.o_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import u6.p_2

val TAG: String = p_2.f("WorkConstraintsTracker")

fun ConstraintsController.monitorConstraints(
    workSpec: o_2,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintListener
): Job {
    // Cancelling the returned job cancels the launched monitor, because the job is its parent.
    val job = Job()
    CoroutineScope(dispatcher + job).launch(
        block = ConstraintMonitor(this, workSpec, listener)
    )
    return job
}
