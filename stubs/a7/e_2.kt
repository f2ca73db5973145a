// Stand-in for WorkManager ConstraintController: one kind of constraint, read from its tracker.
package a7

import app.constraints.Constraint
import app.constraints.ConstraintNotMet
import app.constraints.NoConstraint
import d7.o_2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

abstract class e_2(@JvmField val a: b7.f_2<*>) {
    /** Whether the work asks for this constraint. */
    abstract fun b(workSpec: o_2): Boolean

    /** Whether the given tracker state keeps the constraint from being met. */
    abstract fun c(value: Any?): Boolean

    /** The state of this constraint, anew on each tracker change. */
    @Suppress("UNCHECKED_CAST")
    fun track(): Flow<Constraint> = callbackFlow {
        val listener: (Any?) -> Unit = { value ->
            trySend(if (c(value)) ConstraintNotMet(this@e_2::class.java.simpleName) else NoConstraint)
        }
        val tracker = a as b7.f_2<Any?>
        tracker.addListener(listener)
        awaitClose { tracker.removeListener(listener) }
    }
}
