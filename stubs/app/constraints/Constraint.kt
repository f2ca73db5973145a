// Stand-in for WorkManager ConstraintsState: met (NoConstraint) or not met, with the controller that holds the work.
package app.constraints

sealed class Constraint

object NoConstraint : Constraint() {
    override fun toString(): String = "ConstraintsMet"
}

data class ConstraintNotMet(val reason: String) : Constraint()
