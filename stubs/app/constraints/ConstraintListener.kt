// Stand-in for WorkManager OnConstraintsStateChangedListener.
package app.constraints

import d7.o_2

fun interface ConstraintListener {
    fun onConstraintsStateChanged(workSpec: o_2, state: Constraint)
}
