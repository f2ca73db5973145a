package app.constraints

import kotlinx.coroutines.flow.FlowCollector

// Emits the first constraint that is not NoConstraint, or NoConstraint when there is none.
suspend fun FlowCollector<Constraint>.ConstraintSearchCoroutine(
    vararg values: Constraint
) = emit(values.firstOrNull { it != NoConstraint } ?: NoConstraint)
