/*
 * Holds the shared log tag and starts constraint monitoring for one WorkSpec in its own coroutine.
 */
@file:JvmName("WorkConstraintsTracking")

package app.constraints

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

fun ConstraintsController.monitorConstraints(
    workSpec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: ConstraintListener
): Job {
    // This Job is the parent of the launched coroutine, so cancelling the returned Job cancels the
    // monitoring.
    val job = Job()
    CoroutineScope(dispatcher + job).launch(
        block = ConstraintMonitor(this, workSpec, listener)
    )
    return job
}
