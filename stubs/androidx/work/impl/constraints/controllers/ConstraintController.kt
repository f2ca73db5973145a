// Stand-in for WorkManager ConstraintController: one kind of constraint, read from its tracker.
package androidx.work.impl.constraints.controllers

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import app.constraints.Constraint
import app.constraints.ConstraintNotMet
import app.constraints.NoConstraint
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

abstract class ConstraintController(@JvmField val tracker: ConstraintTracker<*>) {
    /** Whether the work asks for this constraint. */
    abstract fun hasConstraint(workSpec: WorkSpec): Boolean

    /** Whether the given tracker state keeps the constraint from being met. */
    abstract fun isConstrained(value: Any?): Boolean

    /** The state of this constraint, anew on each tracker change. */
    @Suppress("UNCHECKED_CAST")
    fun track(): Flow<Constraint> = callbackFlow {
        val listener: (Any?) -> Unit = { value ->
            trySend(if (isConstrained(value)) ConstraintNotMet(this@ConstraintController::class.java.simpleName) else NoConstraint)
        }
        val tracker = tracker as ConstraintTracker<Any?>
        tracker.addListener(listener)
        awaitClose { tracker.removeListener(listener) }
    }
}
