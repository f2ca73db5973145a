/*
 * Maps a constraint controller to the simple name of its runtime class, for log output.
 */
package app.constraints

import androidx.work.impl.constraints.controllers.ConstraintController

object ConstraintNameMapper : (ConstraintController) -> String {
    override fun invoke(rule: ConstraintController): String = rule::class.java.simpleName
}
