// Stand-in for WorkManager OnConstraintsStateChangedListener.
package app.constraints

import androidx.work.impl.model.WorkSpec

fun interface ConstraintListener {
    fun onConstraintsStateChanged(workSpec: WorkSpec, state: Constraint)
}
